/*
 * Drives the shop screen under Robolectric. Before each test it stores three areas and one shop
 * holding two of them, then opens that shop from the main screen's pager. Each test then compares
 * the list on screen, read by shown(), with the ShoppingAreas rows that positions() reads straight
 * from the database. iconTint reads the colour filter on a row's colour swatch. reset() hands
 * cleanup after each test to TestSupport.
 */
package de.bellerel.captaincart.app;

import static de.bellerel.captaincart.TestSupport.confirm;
import static de.bellerel.captaincart.TestSupport.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.ColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import de.bellerel.captaincart.TestSupport;
import de.bellerel.captaincart.app.data.AreaTable;
import de.bellerel.captaincart.app.data.ShopTable;
import de.bellerel.captaincart.app.data.ShoppingAreaTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: a shop's areas, opened from the Shops tab: their order, adding, removing, dragging. */
@RunWith(RobolectricTestRunner.class)
public class ShopScreenTest {

    /**
     * Row ids returned by the inserts. The Drinks area's id is not kept, because the tests find it
     * by name only.
     */
    private long market, fruit, dairy;
    private Activity main;
    private ActivityShop shop;
    private ListView areas;

    @Before
    public void openShop() throws Exception {
        fruit = AreaTable.insertArea("Fruit", 0xFF4CAF50);
        dairy = AreaTable.insertArea("Dairy", 0xFF2196F3);
        AreaTable.insertArea("Drinks", 0xFF3F51B5);
        market = ShopTable.insertShop("Market", "Main street");
        // Dairy joins the shop before Fruit, although Fruit was stored first in Areas. A list
        // showing "Dairy Fruit" therefore follows the shop's stored positions, Dairy1 Fruit2, and
        // not the area ids.
        ShoppingAreaTable.addAreaToShop(dairy, market);
        ShoppingAreaTable.addAreaToShop(fruit, market);

        main = TestSupport.startLauncher();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The next lines look for "Market" here, so page 1 must be the page listing shops. idle()
        // lets that page build its rows first.
        pager.setCurrentItem(1);
        TestSupport.idle();
        View row = TestSupport.findText(pager, "Market");
        // Two getParent calls climb from the name's text view, through its row, to the list. A
        // deeper row layout would break this cast.
        ListView shops = (ListView) row.getParent().getParent();
        // Market is the only shop, so it sits at position 0.
        shops.performItemClick(shops.getChildAt(0), 0, shops.getItemIdAtPosition(0));
        shop = TestSupport.startNext(main, ActivityShop.class);
        areas = (ListView) shop.findViewById(R.id.listview_areas);
    }

    @After
    public void reset() throws Exception {
        TestSupport.reset();
    }

    /** The stored positions of the shop's areas, by name, in position order. */
    private String positions() {
        // Each area gives its name and stored position with no space between them, for example
        // "Dairy1 Fruit2".
        Cursor cursor = AppServices.getDatabase().getReadableDatabase().rawQuery(
                "SELECT a.Name, s.Position FROM ShoppingAreas s JOIN Areas a ON a.Id = s.AreaId WHERE s.ShopId = ? ORDER BY s.Position",
                new String[] {Long.toString(market)});
        StringBuilder text = new StringBuilder();
        while (cursor.moveToNext()) text.append(cursor.getString(0)).append(cursor.getInt(1)).append(' ');
        cursor.close();
        return text.toString().trim();
    }

    private String shown() {
        StringBuilder text = new StringBuilder();
        // Items are joined by their toString, so "Dairy Fruit" relies on each item printing as its
        // area name.
        for (int i = 0; i < areas.getCount(); i++) text.append(areas.getItemAtPosition(i)).append(' ');
        return text.toString().trim();
    }

    private ColorFilter iconTint(int row) {
        // The swatch's background must be a LayerDrawable whose first layer carries the area
        // colour as a colour filter; any other background makes the cast throw.
        return ((LayerDrawable) areas.getChildAt(row).findViewById(R.id.imageview_area_color).getBackground()).getDrawable(0).getColorFilter();
    }

    @Test
    public void theShopShowsItsAreasInTheirOrderWithTheirColoursAndGrabbers() {
        assertEquals("Market", shop.getTitle().toString());
        assertEquals("Main street", shop.getSupportActionBar().getSubtitle());
        assertEquals("Dairy Fruit", shown());
        assertEquals(View.VISIBLE, areas.getChildAt(0).findViewById(R.id.imageview_grabber).getVisibility());
        // Dairy and Fruit were stored with different colours, so their swatch filters must differ.
        assertNotEquals(iconTint(0), iconTint(1));
    }

    @Test
    public void anAreaIsAddedLastAndNothingToChooseIsRefused() {
        // Drinks is the one area not yet in the shop, so confirming adds it, and it lands last at
        // position 3.
        TestSupport.tapAdd(shop);
        confirm();
        assertEquals("Dairy Fruit Drinks", shown());
        assertEquals("Dairy1 Fruit2 Drinks3", positions());

        // With every area already in the shop there is nothing to pick. Confirming then shows the
        // toast and leaves the dialog open.
        TestSupport.tapAdd(shop);
        confirm();
        assertEquals("Please choose an entry", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
    }

    @Test
    public void removedAreasLeaveTheRestNumberedOneToN() {
        TestSupport.tapAdd(shop);
        confirm();
        assertEquals("Dairy Fruit Drinks", shown());

        // Checking row 0 (Dairy) selects it for deletion. idle() lets the delete action appear
        // before it is clicked.
        areas.setItemChecked(0, true);
        TestSupport.idle();
        shop.findViewById(R.id.action_delete_area).performClick();
        confirm();
        assertEquals("Fruit Drinks", shown());
        // The remaining areas are renumbered from 1, so there is no gap where Dairy was.
        assertEquals("Fruit1 Drinks2", positions());
    }

    @Test
    public void draggingARowByItsGrabberBelowTheNextStoresTheNewOrder() {
        View first = areas.getChildAt(0), second = areas.getChildAt(1);
        View grabber = first.findViewById(R.id.imageview_grabber);
        // x is the grabber's centre in list coordinates: the row's left edge plus the grabber's
        // left offset inside the row plus half its width.
        float x = first.getLeft() + grabber.getLeft() + grabber.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();

        // The press starts on the middle of row 0, and the move ends on the middle of row 1.
        areas.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, first.getTop() + first.getHeight() / 2f, 0));
        areas.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, second.getTop() + second.getHeight() / 2f, 0));
        // Halfway through the drag the database still holds the old order, so the new order is
        // stored only when the finger lifts.
        assertEquals("Dairy1 Fruit2", positions());
        areas.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, second.getTop() + second.getHeight() / 2f, 0));

        assertEquals("Fruit Dairy", shown());
        assertEquals("Fruit1 Dairy2", positions());
        // The shop loaded back from the database lists its areas in the dragged order as well.
        assertEquals("[Fruit, Dairy]", ShopTable.loadShop(market).getAreas().toString());
    }

    @Test
    public void backOnTheMainScreenTheAreaRowsBelongToTheMainScreen() {
        // After the shop screen closes, page 2 of the main pager is where the "Bakery" area is
        // added.
        shop.finish();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        TestSupport.idle();
        TestSupport.tapAdd(main);
        TestSupport.type(R.id.edittext_area_name, "Bakery");
        confirm();
        ListView list = (ListView) TestSupport.findText(main.findViewById(R.id.pager), "Bakery").getParent().getParent();
        // Four rows: the three seeded areas plus Bakery. Each row must have been built with the
        // main activity as its context, not the closed shop screen.
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) assertSame(main, list.getChildAt(i).getContext());
    }
}
