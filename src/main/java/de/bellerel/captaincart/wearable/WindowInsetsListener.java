/*
 * Sets the grid pager's page margins from the screen shape each time window insets are applied,
 * then hands the insets on to the pager.
 */
package de.bellerel.captaincart.wearable;

import android.app.Activity;
import android.content.res.Resources;
import android.support.wearable.view.GridViewPager;
import android.view.View;
import android.view.WindowInsets;

/**
 * Fits the tour's pages to the watch's screen: round screens keep them further from the edge.
 */
public class WindowInsetsListener implements View.OnApplyWindowInsetsListener {

    private final Resources resources;
    private final GridViewPager pager;

    public WindowInsetsListener(Activity activity, Resources resources, GridViewPager pager) {
        this.resources = resources;
        this.pager = pager;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        float density = resources.getDisplayMetrics().density;
        boolean round = insets.isRound();

        // Round screens get 16 and 24 dp, square ones 4 and 4; at density 1.5 the round margins
        // come to 24 and 36 px, truncated toward zero.
        pager.setPageMargins((int) ((round ? 16 : 4) * density), (int) ((round ? 24 : 4) * density));
        return pager.onApplyWindowInsets(insets);
    }
}
