/*
 * Runs the watch's tour screen under its own Application, with the loopback data layer. Anything
 * the watch sends back reaches this test through a WearableDataService listener, which files it in
 * received by path. TestSupport.pushTour plays the phone's push and returns the tour that opens.
 */
package de.bellerel.captaincart.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.wearable.view.GridViewPager;

import com.google.android.gms.wearable.DataMap;

import de.bellerel.captaincart.TestSupport;
import de.bellerel.captaincart.app.R;
import de.bellerel.captaincart.common.WearableDataService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Jobs 10 and 11, the watch app started with its own Application; the test plays the phone's part. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class TourTest {

    /**
     * Keyed by message path. A later message on the same path replaces the earlier one.
     */
    private final Map<String, DataMap> received = new HashMap<>();

    @After
    public void reset() throws Exception {
        TestSupport.reset();
    }

    private void listen() {
        // Each test calls this before pushTour, so a reply sent while the tour opens already has a
        // listener.
        WearableDataService.addListener((path, data) -> received.put(path, data));
    }

    @Test
    public void aPushOpensTheTourByAreaAndItAnswers() throws Exception {
        listen();
        ActivityTour tour = TestSupport.pushTour();

        GridViewPager pager = (GridViewPager) tour.findViewById(R.id.pager);
        // Three rows, one for each area in the pushed tour. Row 2 holds a single page.
        assertEquals(3, pager.getAdapter().getRowCount());
        assertEquals(1, pager.getAdapter().getColumnCount(2));
        assertNotNull(TestSupport.findText(pager, "Apple"));
        // Arguments are row, then column. idle() lets the page's fragment transaction run before
        // findText searches it.
        pager.setCurrentItem(1, 0);
        TestSupport.idle();
        assertNotNull(TestSupport.findText(pager, "1 l"));
        pager.setCurrentItem(2, 0);
        TestSupport.idle();
        assertNotNull(TestSupport.findText(pager, "Salt"));
        // Delivery is posted to the main looper, so the tour's answer arrives only while the test
        // idles.
        TestSupport.idleUntil(() -> received.containsKey("/data-tour-response"));
    }

    @Test
    public void checkingAnItemSendsItPackedToThePhone() throws Exception {
        listen();
        ActivityTour tour = TestSupport.pushTour();
        // The checkbox on the first page shown, which belongs to the item with id 11 in the pushed
        // tour.
        CircularCheckBox box = (CircularCheckBox) tour.findViewById(R.id.checkbox_item_packed);

        box.performClick();

        assertTrue(box.isChecked());
        TestSupport.idleUntil(() -> received.containsKey("/data-item-packed"));
        // The packed message carries the item's id and its new checked state, true.
        assertEquals(11, received.get("/data-item-packed").getLong("id"));
        assertTrue(received.get("/data-item-packed").getBoolean("isPacked"));
    }
}
