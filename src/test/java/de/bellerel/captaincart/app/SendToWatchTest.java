/*
 * Covers a transmit with no watch, a list push that the screen holds open until an answer arrives,
 * and a packed flag arriving from the watch side. Messages go through WearableDataService on named
 * paths, and each check waits with TestSupport.idleUntil for its effect instead of idling once.
 */
package de.bellerel.captaincart.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.google.android.gms.wearable.DataMap;

import de.bellerel.captaincart.TestSupport;
import de.bellerel.captaincart.app.data.ItemTable;
import de.bellerel.captaincart.app.data.ListTable;
import de.bellerel.captaincart.common.WearableDataService;
import de.bellerel.captaincart.common.model.ShoppingListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 and 9, the phone's side of the watch link; the test plays the watch's part. */
@RunWith(RobolectricTestRunner.class)
public class SendToWatchTest {

    @After
    public void reset() throws Exception {
        // Clears the flag the first test sets, so it does not carry over into later tests.
        System.clearProperty("wearable.connected");
        TestSupport.reset();
    }

    /**
     * Adds Milk, opens the list and starts transmitting without idling, so callers wait for the
     * outcome themselves.
     */
    private ActivityList openListWithMilk(long week) {
        ItemTable.insertItem(week, 0, "Milk", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityList.class).putExtra("currentListId", week);
        ActivityList list = Robolectric.buildActivity(ActivityList.class, intent).setup().get();
        shadowOf(list).clickMenuItem(R.id.action_start_transmit_to_watch);
        return list;
    }

    @Test
    public void withoutAWatchTheListIsNotSent() throws Exception {
        System.setProperty("wearable.connected", "false");
        openListWithMilk(ListTable.insertList("Week"));

        TestSupport.idleUntil(() -> "No watch connected".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theListIsPushedAndTheScreenClosesOnTheWatchsAnswer() throws Exception {
        // A one-slot array lets the listener lambda hand the pushed map back to the test.
        final DataMap[] pushed = new DataMap[1];
        WearableDataService.addListener((path, data) -> {
            if (path.equals("/data-tour-push")) pushed[0] = data;
        });
        ActivityList list = openListWithMilk(ListTable.insertList("Week"));
        // The transmit first asks for a shop in a dialog, which is confirmed as it is.
        TestSupport.idleUntil(() -> TestSupport.dialog() != null && TestSupport.dialog().findViewById(R.id.spinner_shops) != null);
        TestSupport.confirm();

        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        TestSupport.idleUntil(() -> pushed[0] != null);
        // The pushed map decodes into the list view model, with the list name and Milk among the
        // unpacked items.
        ShoppingListView tour = new ShoppingListView(pushed[0]);
        assertEquals("Week", tour.getListName());
        assertEquals("Milk", tour.getUnselectedItems().get(0).getName());
        assertFalse(list.isFinishing());

        // The screen stays open until the answer path arrives, even with no payload; then it
        // finishes and the progress dialog is dismissed.
        WearableDataService.sendData(RuntimeEnvironment.getApplication(), "/data-tour-response", null, null);
        TestSupport.idleUntil(list::isFinishing);
        assertFalse(progress.isShowing());
    }

    @Test
    public void anItemPackedOnTheWatchIsStoredOnThePhone() throws Exception {
        long milk = ItemTable.insertItem(ListTable.insertList("Week"), 0, "Milk", "");
        // The packed message carries the item id under id and the flag under isPacked.
        DataMap packed = new DataMap();
        packed.putLong("id", milk);
        packed.putBoolean("isPacked", true);

        WearableDataService.sendData(RuntimeEnvironment.getApplication(), "/data-item-packed", packed, null);

        TestSupport.idleUntil(() -> ItemTable.isPacked(milk));
    }
}
