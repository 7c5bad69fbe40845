package de.bellerel.captaincart.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.wearable.DataMap;

import de.bellerel.captaincart.common.model.Area;
import de.bellerel.captaincart.common.model.CartItem;
import de.bellerel.captaincart.common.model.Shop;
import de.bellerel.captaincart.common.model.ShoppingList;
import de.bellerel.captaincart.common.model.ShoppingListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The model's rules: the shared text, the areas a shop shows a list in, and the map sent to the watch. */
public class ModelRulesTest {

    private final Area other = new Area(0, "Other", 1);
    private final Area fruit = new Area(1, "Fruit", 2);
    private final Area dairy = new Area(2, "Dairy", 3);
    private final Area drinks = new Area(3, "Drinks", 4);

    private CartItem item(long id, String name, Area area, String amount, boolean packed) {
        CartItem item = new CartItem(id, name, area);
        item.setAmount(amount);
        item.setPacked(packed);
        return item;
    }

    private ShoppingList list(CartItem... items) {
        ShoppingList list = new ShoppingList(7, "Week", 0);
        list.setItems(new ArrayList<>(Arrays.asList(items)));
        return list;
    }

    private Shop shop(Area... areas) {
        Shop shop = new Shop(5, "Market", "");
        shop.setAreas(new ArrayList<>(Arrays.asList(areas)));
        return shop;
    }

    @Test
    public void sharedTextListsOnlyUnpackedItemsWithTheirAmount() {
        ShoppingList list = list(item(1, "Milk", dairy, "2 l", false), item(2, "Bread", other, "", false),
                item(3, "Tea", drinks, "", true));

        assertEquals("- Milk (2 l)\n- Bread\n", list.buildItemText());
    }

    @Test
    public void aShopShowsItsAreasWithItemsInItsOrderAndTheRestLast() {
        ShoppingList list = list(item(1, "Milk", dairy, "", false), item(2, "Apple", fruit, "", false),
                item(3, "Tea", drinks, "", false), item(4, "Salt", other, "", false));

        ShoppingListView view = new ShoppingListView(list, shop(dairy, drinks, fruit, new Area(9, "Empty", 0)), other);

        assertEquals(4, view.getAreaCount());
        assertEquals("Dairy", view.getAreaAt(0).getName());
        assertEquals("Drinks", view.getAreaAt(1).getName());
        assertEquals("Fruit", view.getAreaAt(2).getName());
        assertTrue(view.isDefaultAreaAt(3));
        assertEquals("[Salt]", view.getUnselectedItems().toString());
    }

    @Test
    public void withoutAShopEveryItemIsOnTheDefaultPage() {
        Shop none = new Shop(0, "No shop", "");
        ShoppingListView view = new ShoppingListView(list(item(1, "Milk", dairy, "", false), item(2, "Salt", other, "", false)), none, other);

        assertEquals(1, view.getAreaCount());
        assertEquals("[Milk, Salt]", view.getUnselectedItems().toString());
    }

    @Test
    public void aListWithItemsInTwoAreasSurvivesTheDataMapRoundTrip() {
        ShoppingList list = list(item(1, "Milk", dairy, null, true), item(2, "Apple", fruit, "3", false));
        ShoppingListView sent = new ShoppingListView(list, shop(fruit, dairy), other);

        ShoppingListView got = new ShoppingListView(DataMap.fromByteArray(sent.toDataMap().toByteArray()));

        assertEquals("Week", got.getListName());
        assertEquals(5, got.getShopId());
        assertEquals(2, got.getAreaCount());
        assertEquals("Fruit", got.getAreaAt(0).getName());
        assertEquals(3, got.getAreaAt(1).getColor());
        CartItem milk = got.getItemsAt(1).get(0);
        assertEquals(1, milk.getId());
        assertTrue(milk.isPacked());
        assertNull(milk.getAmount());
        assertEquals("3", got.getItemsAt(0).get(0).getAmount());
        assertEquals(1, got.getPackedCount());
    }
}
