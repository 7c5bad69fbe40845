/*
 * Starts the app from its launcher activity and checks the main screen's three tabs. It creates,
 * renames, hides and opens lists; adds shops with every existing area, then edits and deletes
 * them; and adds areas with a colour, refuses a duplicate, renames and deletes them. Rows are
 * acted on the way a user would, by checking a row to show the selection bar and pressing one of
 * its actions. Results are read from the tab lists and the table classes.
 */
package de.bellerel.captaincart.app;

import static de.bellerel.captaincart.TestSupport.confirm;
import static de.bellerel.captaincart.TestSupport.dialog;
import static de.bellerel.captaincart.TestSupport.tapAdd;
import static de.bellerel.captaincart.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import de.bellerel.captaincart.TestSupport;
import de.bellerel.captaincart.app.data.AreaTable;
import de.bellerel.captaincart.app.data.ItemTable;
import de.bellerel.captaincart.app.data.ListTable;
import de.bellerel.captaincart.app.data.ShopTable;
import de.bellerel.captaincart.app.data.ShoppingAreaTable;
import de.bellerel.captaincart.common.model.Area;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 4: the main screen and its Lists, Shops and Areas tabs, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Every helper acts on this screen. The shops test swaps in a recreated activity, so helpers
     * must read this field and not a local copy.
     */
    private Activity main;

    @Before
    public void start() throws Exception {
        main = TestSupport.startLauncher();
    }

    @After
    public void reset() throws Exception {
        TestSupport.reset();
    }

    /**
     * Switches the pager, then returns the list of the fragment that is the same instance the tab
     * adapter gives for that position, searched among the fragments the manager holds. Fails when
     * none matches.
     */
    private ListView showTab(int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        TestSupport.idle();
        for (Fragment fragment : ((ActivityMain) main).getSupportFragmentManager().getFragments()) {
            if (fragment == ((TabPagerAdapter) pager.getAdapter()).getItem(position)) {
                return ((ListFragment) fragment).getListView();
            }
        }
        throw new AssertionError("tab not shown");
    }

    /** Selects the row and picks the action of the selection bar. */
    private void selectAndPick(ListView list, int position, int actionId) {
        list.setItemChecked(position, true);
        TestSupport.idle();
        // A checked row must draw a ColorDrawable with non-zero alpha as its current background
        // state, so the selection is visible before the action is pressed.
        Drawable marked = list.getChildAt(position).getBackground().getCurrent();
        assertTrue(marked instanceof ColorDrawable && Color.alpha(((ColorDrawable) marked).getColor()) > 0);
        main.findViewById(actionId).performClick();
        TestSupport.idle();
    }

    /**
     * Matches rows by their toString text and returns -1 when none matches; the delete checks use
     * -1 to prove a row is gone.
     */
    private int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(text)) return i;
        }
        return -1;
    }

    @Test
    public void theStartShowsThreeTabsAndTheEmptyListsPlaceholder() {
        assertTrue(main instanceof ActivityMain);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Lists", pager.getAdapter().getPageTitle(0));
        assertEquals("Shops", pager.getAdapter().getPageTitle(1));
        assertEquals("Areas", pager.getAdapter().getPageTitle(2));
        assertNotNull(TestSupport.findText(pager, "No shopping lists yet"));
    }

    /**
     * Confirming an empty name gives the default name Shopping list. Deleting Party removes it
     * from the tab while ListTable still loads it under its name, so the list is only hidden.
     */
    @Test
    public void listsAreCreatedRenamedHiddenAndOpened() {
        ListView lists = showTab(0);
        tapAdd(main);
        confirm();
        tapAdd(main);
        type(R.id.edittext_list_name, "Weekend");
        confirm();
        assertEquals(2, lists.getCount());
        assertTrue(rowOf(lists, "Shopping list") >= 0);

        selectAndPick(lists, rowOf(lists, "Weekend"), R.id.action_edit_list);
        type(R.id.edittext_list_name, "Party");
        confirm();
        int party = rowOf(lists, "Party");
        assertTrue(party >= 0);
        long partyId = lists.getItemIdAtPosition(party);

        selectAndPick(lists, party, R.id.action_delete_list);
        confirm();
        assertEquals(1, lists.getCount());
        assertEquals("Party", ListTable.getList(partyId).getName());

        // Clicking the remaining row opens the list screen titled with the list's name.
        lists.performItemClick(lists.getChildAt(0), 0, lists.getItemIdAtPosition(0));
        ActivityList opened = TestSupport.startNext(main, ActivityList.class);
        assertEquals("Shopping list", opened.getTitle().toString());
    }

    @Test
    public void shopsAreAddedWithAllAreasEditedAndDeleted() {
        // Two areas exist before the shop is made, so the new shop should link both.
        AreaTable.insertArea("Fruit", 0xFF4CAF50);
        AreaTable.insertArea("Dairy", 0xFF2196F3);
        // Turning the phone recreates the screen; the add button acts on the tab shown after it.
        main = Robolectric.buildActivity(ActivityMain.class).setup().recreate().get();
        ListView shops = showTab(1);

        tapAdd(main);
        confirm();
        // An empty name is refused with a toast, and the dialog stays open for a second try.
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        type(R.id.edittext_shop_name, "Market");
        confirm();
        assertEquals(1, shops.getCount());
        long market = shops.getItemIdAtPosition(0);
        assertEquals(2, ShoppingAreaTable.countByShop(market));

        selectAndPick(shops, 0, R.id.action_edit_shop);
        type(R.id.edittext_shop_name, "Market hall");
        type(R.id.edittext_shop_addition, "Main street");
        confirm();
        // A shop with an addition is listed as its name followed by the addition in brackets.
        assertEquals("Market hall (Main street)", shops.getItemAtPosition(0).toString());

        selectAndPick(shops, 0, R.id.action_delete_shop);
        confirm();
        assertEquals(0, shops.getCount());
        // Deleting a shop removes the row itself and its area links, unlike deleting a list.
        assertNull(ShopTable.loadShop(market));
        assertEquals(0, ShoppingAreaTable.countByShop(market));
    }

    @Test
    public void areasAreAddedWithAColourRefusedTwiceEditedAndDeleted() {
        ListView areas = showTab(2);
        ViewGroup placeholder = (ViewGroup) areas.getEmptyView();
        // The empty-view button fills in the default areas, eight of them.
        placeholder.findViewById(R.id.btn_add_default_areas).performClick();
        TestSupport.idle();
        assertEquals(8, areas.getCount());

        tapAdd(main);
        confirm();
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        // bakery, with a lower-case b and a trailing space, is refused as a duplicate of the
        // default Bakery, so the name check ignores case and surrounding spaces.
        type(R.id.edittext_area_name, "bakery ");
        confirm();
        assertEquals("An area with this name exists already", ShadowToast.getTextOfLatestToast());
        assertEquals(8, areas.getCount());

        tapAdd(main);
        type(R.id.edittext_area_name, "Spices");
        // Picks the first swatch of the palette's second child row, expected to give 0xFFE91E63.
        ViewGroup palette = (ViewGroup) dialog().findViewById(R.id.colorpickerpalette_area_color);
        ((ViewGroup) palette.getChildAt(1)).getChildAt(0).performClick();
        confirm();
        int spices = rowOf(areas, "Spices");
        assertEquals(0xFFE91E63, ((Area) areas.getItemAtPosition(spices)).getColor());

        // Clicking an area opens its editor, and renaming it keeps the colour.
        areas.performItemClick(areas.getChildAt(spices), spices, spices);
        TestSupport.idle();
        type(R.id.edittext_area_name, "Herbs");
        confirm();
        int herbs = rowOf(areas, "Herbs");
        assertEquals(0xFFE91E63, ((Area) areas.getItemAtPosition(herbs)).getColor());

        // Bakery first gets an item and a shop link; deleting it moves the item to area 0 and
        // removes the link.
        Area bakery = (Area) areas.getItemAtPosition(rowOf(areas, "Bakery"));
        long bread = ItemTable.insertItem(ListTable.insertList("Week"), bakery.getId(), "Bread", "");
        long market = ShopTable.insertShop("Market", "");
        ShoppingAreaTable.addAreaToShop(bakery.getId(), market);
        selectAndPick(areas, rowOf(areas, "Bakery"), R.id.action_delete_area);
        confirm();
        assertEquals(-1, rowOf(areas, "Bakery"));
        assertEquals(0, ItemTable.getItem(bread).getArea().getId());
        assertEquals(0, ShoppingAreaTable.countByShop(market));
    }
}
