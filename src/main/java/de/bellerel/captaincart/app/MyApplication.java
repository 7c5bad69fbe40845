/*
 * Sets up the app-wide database helper and resources once at process start, then registers with
 * WearableDataService. A message on the packed-item path updates that item's packed flag in
 * ItemTable.
 */
package de.bellerel.captaincart.app;

import android.app.Application;

import com.google.android.gms.wearable.DataMap;

import de.bellerel.captaincart.app.data.ItemTable;
import de.bellerel.captaincart.common.WearableDataService;

public class MyApplication extends Application implements WearableDataService.DataListener {

    @Override
    public void onCreate() {
        super.onCreate();
        AppServices.initDatabase(getApplicationContext());
        // initialize resources
        AppServices.initResources(getApplicationContext());
        // listen for data from the wearable
        WearableDataService.addListener(this);
    }

    @Override
    public void onData(String path, DataMap bundle) {
        // Data on any other path is ignored.
        if (path.equals("/data-item-packed")) {
            ItemTable.setPacked(bundle.getLong("id"), bundle.getBoolean("isPacked"));
        }
    }
}
