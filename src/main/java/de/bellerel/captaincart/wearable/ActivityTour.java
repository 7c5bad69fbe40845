/*
 * Shows a shopping tour on the watch as pages of a grid pager with a dot indicator. Callers build
 * the launch intent with createIntent, which serializes the tour into the extras. onCreate first
 * sends a response on a data path, then rebuilds the tour from those bytes and hands it to the
 * pager adapter.
 */
package de.bellerel.captaincart.wearable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.wearable.view.DotsPageIndicator;
import android.support.wearable.view.GridViewPager;

import com.google.android.gms.wearable.DataMap;

import de.bellerel.captaincart.app.R;
import de.bellerel.captaincart.common.WearableDataService;
import de.bellerel.captaincart.common.model.ShoppingListView;

public class ActivityTour extends Activity {
    /**
     * Extra key shared by createIntent and onCreate; both must read and write the same key for the
     * tour to be found.
     */
    private static String tourKey = "tour";

    public static Intent createIntent(Context context, ShoppingListView tour) {
        Intent intent = new Intent(context, ActivityTour.class);
        // CLEAR_TASK with NEW_TASK starts the tour in a fresh task, dropping any older tour
        // screen. NEW_TASK also lets a non-activity context start it. NO_HISTORY keeps the screen
        // off the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The tour travels as DataMap bytes because a DataMap cannot be put in an Intent extra
        // directly; onCreate rebuilds it from the same key.
        intent.putExtra(tourKey, tour.toDataMap().toByteArray());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);

        WearableDataService.sendData(this, "/data-tour-response", null, null);

        final Resources resources = getResources();
        final GridViewPager pager = (GridViewPager) findViewById(R.id.pager);

        pager.setOnApplyWindowInsetsListener(new WindowInsetsListener(this, resources, pager));

        // The tour is passed in serialized form as a byte array extra
        pager.setAdapter(new TourPagerAdapter(getFragmentManager(), new ShoppingListView(DataMap.fromByteArray(getIntent().getByteArrayExtra(tourKey)))));

        DotsPageIndicator dotsPageIndicator = (DotsPageIndicator) findViewById(R.id.page_indicator);
        dotsPageIndicator.setPager(pager);

    }
}
