package de.bellerel.captaincart.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.bellerel.captaincart.TestSupport;
import de.bellerel.captaincart.app.data.AreaTable;
import de.bellerel.captaincart.app.data.ItemTable;
import de.bellerel.captaincart.app.data.ListTable;
import de.bellerel.captaincart.app.data.ShopTable;
import de.bellerel.captaincart.app.data.ShoppingAreaTable;
import de.bellerel.captaincart.common.model.Area;
import de.bellerel.captaincart.common.model.Tag;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The data layer's rules, on the database the phone app's Application opens. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    @After
    public void reset() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void tablesAreCreatedWithKeysAndReferences() {
        assertEquals("CREATE TABLE Items (Id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ListId INTEGER NOT NULL, "
                + "AreaId INTEGER, Name TEXT NOT NULL, Amount TEXT, Packed INTEGER NOT NULL, "
                + "FOREIGN KEY(ListId) REFERENCES Lists(Id), FOREIGN KEY(AreaId) REFERENCES Areas(Id))",
                new ItemTable().getTableName());
    }

    @Test
    public void summariesMergeNamesByCaseAndKeepTheMostUsedArea() {
        long list = ListTable.insertList("Week");
        ItemTable.insertItem(list, 2, "Milk", "");
        ItemTable.insertItem(list, 2, "Milk", "");
        ItemTable.insertItem(list, 3, "milk", "");
        ItemTable.insertItem(list, 0, "Bread", "");

        ArrayList<Tag> summaries = ItemTable.getItemSummaries();
        assertEquals(2, summaries.size());
        assertEquals("Milk", summaries.get(0).getName());
        assertEquals(2, summaries.get(0).getId());
        assertEquals("Bread", summaries.get(1).getName());
        assertEquals(1, ItemTable.getTopItemSummaries(1).size());
    }

    @Test
    public void packedItemsAreStoredAndCanBeLeftOut() {
        long list = ListTable.insertList("Week");
        long milk = ItemTable.insertItem(list, 0, "Milk", "");
        ItemTable.insertItem(list, 0, "Bread", "");

        ItemTable.setPacked(milk, true);

        assertTrue(ItemTable.isPacked(milk));
        assertEquals(1, ListTable.getListWithItems(list, true).getItemCount());
        assertEquals(1, ListTable.getListWithItems(list, false).getPackedCount());
    }

    @Test
    public void deletingAnAreaMovesItsItemsToTheDefaultAreaAndDropsItsShopLinks() {
        long fruit = AreaTable.insertArea("Fruit", 0xFF4CAF50);
        long shop = ShopTable.insertShop("Market", "");
        ShoppingAreaTable.addAreaToShop(fruit, shop);
        long apple = ItemTable.insertItem(ListTable.insertList("Week"), fruit, "Apple", "");

        AreaTable.deleteArea(fruit);

        assertEquals(0, ItemTable.getItem(apple).getArea().getId());
        assertEquals(0, ShoppingAreaTable.countByShop(shop));
        assertFalse(AreaTable.areaNameExists(" fruit"));
    }

    @Test
    public void hiddenListsLeaveTheVisibleListsButKeepTheirName() {
        long kept = ListTable.insertList("Kept");
        long hidden = ListTable.insertList("Hidden");

        ListTable.updateList(hidden, null, true);

        assertEquals(1, ListTable.getVisibleLists().size());
        assertEquals(kept, ListTable.getVisibleLists().get(0).getId());
        assertEquals("Hidden", ListTable.getList(hidden).getName());
    }

    @Test
    public void aShopsAreasFollowTheirPositions() {
        long shop = ShopTable.insertShop("Market", "");
        long a = AreaTable.insertArea("A", 1), b = AreaTable.insertArea("B", 2), c = AreaTable.insertArea("C", 3);
        ShoppingAreaTable.addAreaToShop(b, shop);
        ShoppingAreaTable.addAreaToShop(a, shop);

        assertEquals("[B, A]", ShoppingAreaTable.getAreasForShop(shop).toString());
        assertEquals("[C]", AreaTable.getAreasNotInShop(shop).toString());

        ShoppingAreaTable.updatePosition(b, shop, 2);
        ShoppingAreaTable.updatePosition(a, shop, 1);
        ArrayList<Area> areas = ShopTable.loadShop(shop).getAreas();
        assertEquals("[A, B]", areas.toString());
    }
}
