/*
 * Drives the list activity under Robolectric and checks quick add with name matching, the
 * default-items button, editing and deleting items, voice input, sharing, the one-time tutorial
 * overlay, and shopping mode with its area pages and packing. Rows are set up directly through the
 * table classes before a screen opens and are read back through them afterwards, so most
 * assertions check what the screen stored and not only what it draws. The private helpers open the
 * screen with a list id, submit the quick-add field, collect floating buttons and click menu
 * items, and all but the button collector end with TestSupport.idle before anything is asserted.
 */
package de.bellerel.captaincart.app;

import static de.bellerel.captaincart.TestSupport.confirm;
import static de.bellerel.captaincart.TestSupport.dialog;
import static de.bellerel.captaincart.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.speech.RecognizerIntent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import de.bellerel.captaincart.TestSupport;
import de.bellerel.captaincart.app.data.AreaTable;
import de.bellerel.captaincart.app.data.ItemTable;
import de.bellerel.captaincart.app.data.ListTable;
import de.bellerel.captaincart.app.data.ShopTable;
import de.bellerel.captaincart.app.data.ShoppingAreaTable;
import de.bellerel.captaincart.app.utilities.FloatingActionButton;
import de.bellerel.captaincart.common.model.CartItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Job 6 and 7: the list screen, started with a list id as the Lists tab starts it, and shopping mode. */
@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {

    /**
     * Runs after every test; the counts asserted below assume no lists, items or areas are left
     * over from an earlier test.
     */
    @After
    public void reset() throws Exception {
        TestSupport.reset();
    }

    /**
     * Builds a new activity on each call, and setup takes it through create, start and resume.
     * Data inserted after an earlier open shows only on a newly opened screen, which is why the
     * sharing and shopping tests open the list again.
     */
    private ActivityList open(long listId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityList.class).putExtra("currentListId", listId);
        ActivityList activity = Robolectric.buildActivity(ActivityList.class, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    /**
     * Submits the field by firing the Done editor action on it, the action a soft keyboard sends.
     */
    private void quickAdd(Activity activity, String text) {
        AutoCompleteTextView input = (AutoCompleteTextView) activity.findViewById(R.id.autocomplete_quick_item_name);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestSupport.idle();
    }

    /**
     * Scans only the direct children of the content frame, so a floating button placed deeper
     * would not be counted. The voice test relies on this holding one button without a recogniser
     * and two with one, with the voice button second.
     */
    private ArrayList<FloatingActionButton> buttons(Activity activity) {
        ArrayList<FloatingActionButton> found = new ArrayList<>();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingActionButton) found.add((FloatingActionButton) content.getChildAt(i));
        }
        return found;
    }

    /**
     * Clicks the menu item through the shadow activity instead of opening the overflow menu.
     */
    private void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        TestSupport.idle();
    }

    /**
     * A Milk item in Dairy on another list makes Milk a known name, so the autocomplete offers it
     * first. A blank entry is refused, lower-case milk is stored with the known spelling and area
     * and empties the field, and the unknown Pepper opens the item editor prefilled with its name.
     */
    @Test
    public void quickAddTakesAKnownNamesSpellingAndAreaAndOpensTheEditorForANewOne() {
        long dairy = AreaTable.insertArea("Dairy", 1);
        ItemTable.insertItem(ListTable.insertList("Old"), dairy, "Milk", "");
        long week = ListTable.insertList("Week");
        ActivityList list = open(week);
        AutoCompleteTextView input = (AutoCompleteTextView) list.findViewById(R.id.autocomplete_quick_item_name);
        assertEquals("Milk", input.getAdapter().getItem(0).toString());

        quickAdd(list, "  ");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());

        quickAdd(list, "milk");
        assertEquals("Added to Dairy", ShadowToast.getTextOfLatestToast());
        CartItem milk = ListTable.getList(week).getItems().get(0);
        assertEquals("Milk", milk.getName());
        assertEquals(dairy, milk.getArea().getId());
        assertEquals("", input.getText().toString());

        quickAdd(list, "Pepper");
        assertEquals("Pepper", ((TextView) dialog().findViewById(R.id.autocomplete_item_name)).getText().toString());
        // Pepper already counts as the second item while its editor is still open, so quick add
        // stores a new name before the dialog is confirmed.
        assertEquals(2, ListTable.getList(week).getItemCount());
    }

    /**
     * The button sits in the list's empty view. With no item names anywhere a click only shows a
     * toast; once Bread and Salt exist on another list, the same click copies both into this list.
     */
    @Test
    public void defaultItemsComeFromTheMostUsedNamesOnceThereAreAny() {
        long week = ListTable.insertList("Week");
        ActivityList list = open(week);
        View button = ((ListView) list.findViewById(R.id.listview_items)).getEmptyView().findViewById(R.id.btn_add_default_items);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        assertEquals("No items known yet", ShadowToast.getTextOfLatestToast());

        long old = ListTable.insertList("Old");
        ItemTable.insertItem(old, 0, "Bread", "");
        ItemTable.insertItem(old, 0, "Salt", "");
        button.performClick();
        assertEquals(2, ListTable.getList(week).getItemCount());
    }

    @Test
    public void itemsAreEditedAndDeleted() {
        long dairy = AreaTable.insertArea("Dairy", 1);
        long week = ListTable.insertList("Week");
        ItemTable.insertItem(week, 0, "Milk", "");
        ItemTable.insertItem(week, 0, "Bread", "");
        ActivityList list = open(week);
        ListView items = (ListView) list.findViewById(R.id.listview_items);

        // The row's adapter id serves both for the click and for loading the edited item from the
        // table afterwards.
        long milk = items.getItemIdAtPosition(0);
        items.performItemClick(items.getChildAt(0), 0, milk);
        // The editor is filled field by field and the area spinner set to position 1, which the
        // area assertion below expects to be Dairy, the only area inserted.
        type(R.id.autocomplete_item_name, "Oat milk");
        type(R.id.edittext_item_amount, "2 l");
        ((Spinner) dialog().findViewById(R.id.spinner_areas)).setSelection(1);
        confirm();
        CartItem edited = ItemTable.getItem(milk);
        assertEquals("Oat milk", edited.getName());
        assertEquals("2 l", edited.getAmount());
        assertEquals(dairy, edited.getArea().getId());

        // After the edit Bread is the first row, so the row checked for deletion is Bread and Oat
        // milk is the one left.
        assertEquals("Bread", items.getItemAtPosition(0).toString());
        items.setItemChecked(0, true);
        TestSupport.idle();
        list.findViewById(R.id.action_delete_item).performClick();
        confirm();
        assertEquals(1, ListTable.getList(week).getItemCount());
        assertEquals("Oat milk", ListTable.getList(week).getItems().get(0).getName());
    }

    /**
     * Without a recogniser only one floating button exists. Registering an activity for the speech
     * action with the shadow package manager and reopening the list adds the voice button as the
     * second one.
     */
    @Test
    public void voiceInputNeedsARecogniserAndFillsTheInputWithTheFirstResult() {
        long week = ListTable.insertList("Week");
        assertEquals(1, buttons(open(week)).size());

        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "speech.recogniser";
        recogniser.activityInfo.name = "Recogniser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recogniser);
        ActivityList list = open(week);
        FloatingActionButton voice = buttons(list).get(1);
        voice.performClick();

        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // The result holds two candidates; only the first, Bananas, is expected in the quick-add
        // field.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Bananas", "Banana")));
        shadowOf(list).receiveResult(asked.intent, Activity.RESULT_OK, result);
        assertEquals("Bananas", ((TextView) list.findViewById(R.id.autocomplete_quick_item_name)).getText().toString());
    }

    /**
     * Sharing an empty list gives a toast. With items, Tea is packed and so left out, Milk carries
     * its amount in brackets and Bread has none, and the text arrives in the send intent wrapped
     * in the chooser's EXTRA_INTENT.
     */
    @Test
    public void sharingSendsTheUnpackedItemsAndRefusesAnEmptyList() {
        long week = ListTable.insertList("Week");
        ActivityList list = open(week);
        menu(list, R.id.action_share_list);
        assertEquals("The list has no items", ShadowToast.getTextOfLatestToast());

        ItemTable.insertItem(week, 0, "Milk", "2 l");
        ItemTable.insertItem(week, 0, "Bread", "");
        ItemTable.setPacked(ItemTable.insertItem(week, 0, "Tea", ""), true);
        list = open(week);
        menu(list, R.id.action_share_list);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My shopping list:\n- Milk (2 l)\n- Bread\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The overlay, found by its Got it text, appears on the first open. Back removes it without
     * finishing the activity, and a second open of the same list no longer shows it, so the shown
     * state outlives the activity.
     */
    @Test
    public void theTutorialShowsOnceAndBackDismissesIt() {
        long week = ListTable.insertList("Week");
        ActivityList list = open(week);
        View decor = list.getWindow().getDecorView();
        assertNotNull(TestSupport.findText(decor, "Got it"));

        list.onBackPressed();
        assertNull(TestSupport.findText(decor, "Got it"));
        assertFalse(list.isFinishing());

        assertNull(TestSupport.findText(open(week).getWindow().getDecorView(), "Got it"));
    }

    /**
     * The shop holds Fruit, Dairy and Drinks in that order. Pages follow that order for areas that
     * have items: Drinks has none and gets no page, and Salt, with area 0, lands on a last page
     * titled Other. The subtitle counts all three items.
     */
    @Test
    public void shoppingModeWalksTheShopsAreasInOrderAndPacksAndUnpacksItems() {
        long dairy = AreaTable.insertArea("Dairy", 1), fruit = AreaTable.insertArea("Fruit", 2);
        long market = ShopTable.insertShop("Market", "");
        ShoppingAreaTable.addAreaToShop(fruit, market);
        ShoppingAreaTable.addAreaToShop(dairy, market);
        ShoppingAreaTable.addAreaToShop(AreaTable.insertArea("Drinks", 3), market);
        long week = ListTable.insertList("Week");
        ItemTable.insertItem(week, dairy, "Milk", "");
        long apple = ItemTable.insertItem(week, fruit, "Apple", "");
        ItemTable.insertItem(week, 0, "Salt", "");
        ActivityList list = open(week);

        // Opens the start dialog and picks position 1 of its shop spinner, expected to be Market,
        // the only shop.
        menu(list, R.id.action_start_shoppingmode);
        ((Spinner) dialog().findViewById(R.id.spinner_shops)).setSelection(1);
        confirm();
        ActivityShoppingMode mode = TestSupport.startNext(list, ActivityShoppingMode.class);
        ViewPager pager = (ViewPager) mode.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Fruit", pager.getAdapter().getPageTitle(0));
        assertEquals("Dairy", pager.getAdapter().getPageTitle(1));
        assertEquals("Other", pager.getAdapter().getPageTitle(2));
        assertEquals("0 of 3 packed", mode.getSupportActionBar().getSubtitle());

        // Climbs three parents from the Apple label to the page's ListView and takes its first
        // row, Apple being the only item on the Fruit page.
        View row = ((ListView) TestSupport.findText(pager, "Apple").getParent().getParent().getParent()).getChildAt(0);
        // Each click on the row toggles packing. The first click stores the item as packed,
        // strikes the name through in gray and ticks the box; the second click undoes it, and the
        // subtitle follows both.
        row.performClick();
        TestSupport.idle();
        assertTrue(ItemTable.isPacked(apple));
        TextView name = (TextView) row.findViewById(R.id.textview_item_name);
        assertTrue((name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(mode.getResources().getColor(R.color.Gray), name.getCurrentTextColor());
        assertTrue(((CheckBox) row.findViewById(R.id.checkbox_item_packed)).isChecked());
        assertEquals("1 of 3 packed", mode.getSupportActionBar().getSubtitle());

        row.performClick();
        TestSupport.idle();
        assertFalse(ItemTable.isPacked(apple));
        assertEquals("0 of 3 packed", mode.getSupportActionBar().getSubtitle());

        // Turning the phone brings the same pages back with their items.
        mode = Robolectric.buildActivity(ActivityShoppingMode.class, mode.getIntent()).setup().recreate().get();
        pager = (ViewPager) mode.findViewById(R.id.pager);
        assertEquals("Dairy", pager.getAdapter().getPageTitle(1));
        assertNotNull(TestSupport.findText(pager, "Apple"));
    }

    /**
     * An empty list is refused with a toast. With its only item packed and hide-packed ticked,
     * nothing is left to show, so a toast appears and no activity starts. Confirming the dialog
     * again without touching the box opens shopping mode with the shop spinner untouched, giving a
     * single page that holds Milk even though Milk has the Dairy area.
     */
    @Test
    public void shoppingModeRefusesAnEmptyOrFullyPackedListAndWithoutAShopShowsOnePage() {
        long week = ListTable.insertList("Week");
        ActivityList list = open(week);
        menu(list, R.id.action_start_shoppingmode);
        assertEquals("The list has no items", ShadowToast.getTextOfLatestToast());

        ItemTable.setPacked(ItemTable.insertItem(week, AreaTable.insertArea("Dairy", 1), "Milk", ""), true);
        list = open(week);
        menu(list, R.id.action_start_shoppingmode);
        ((CheckBox) dialog().findViewById(R.id.checkbox_hide_products_packed)).setChecked(true);
        confirm();
        assertEquals("Every item of the list is packed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());

        menu(list, R.id.action_start_shoppingmode);
        confirm();
        ActivityShoppingMode mode = TestSupport.startNext(list, ActivityShoppingMode.class);
        ViewPager pager = (ViewPager) mode.findViewById(R.id.pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertNotNull(TestSupport.findText(pager, "Milk"));
    }
}
