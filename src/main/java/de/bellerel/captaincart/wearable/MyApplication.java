/*
 * Listens to WearableDataService for the whole app and opens the tour screen when a tour is
 * pushed.
 */
package de.bellerel.captaincart.wearable;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.wearable.DataMap;

import de.bellerel.captaincart.common.WearableDataService;
import de.bellerel.captaincart.common.model.ShoppingListView;

public class MyApplication extends Application implements WearableDataService.DataListener {

    @Override
    public void onCreate() {
        super.onCreate();

        WearableDataService.addListener(this);
    }

    @Override
    public void onData(String path, DataMap data) {
        // Other paths are ignored. The pushed DataMap becomes the tour, and the application
        // context can start the activity because createIntent sets NEW_TASK.
        if (path.equals("/data-tour-push")) {
            Intent tourIntent = ActivityTour.createIntent(getApplicationContext(), new ShoppingListView(data));
            startActivity(tourIntent);
        }
    }
}
