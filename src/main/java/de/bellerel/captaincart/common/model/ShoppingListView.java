/*
 * Groups a shopping list into the areas the user sees. Each position in visibleAreas is one group,
 * giving that group's area and items. The constructor that takes a shop works out the groups once,
 * while the DataMap constructor takes them as they were sent. toDataMap stores the list, the shop,
 * the default area and the groups under the "m"-prefixed keys and "selectedAreas".
 */
package de.bellerel.captaincart.common.model;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;

public class ShoppingListView {

    private ShoppingList list;

    private Shop shop;

    /**
     * Its index is the group position. It is filled only in the constructors, so it does not
     * follow later item changes.
     */
    private ArrayList<Area> visibleAreas = new ArrayList<>();

    private Area defaultArea;

    public ShoppingListView(ShoppingList list, Shop shop, Area defaultArea) {
        this.list = list;
        this.shop = shop;
        this.defaultArea = defaultArea;
        // Without a shop only the default area is shown; otherwise the shop's areas that hold items,
        // plus the default area when items remain outside of them.
        if (shop.getId() == 0) {
            visibleAreas.add(getDefaultArea());
        } else {
            for (Area area : shop.getAreas()) {
                // Groups keep the order of the shop's areas.
                if (this.list.getItemsInArea(area.getId()).size() > 0) {
                    visibleAreas.add(area);
                }
            }
            // The default area is not added yet, so this counts items outside the shop's
            // item-holding areas plus items in area 0. For example, with areas 1 and 2 and items
            // in areas 1 and 3, the groups become [1, default].
            if (getUnselectedItems().size() > 0) {
                visibleAreas.add(getDefaultArea());
            }
        }
    }

    /**
     * Reads back the map that toDataMap writes; the visible areas are taken as they were sent.
     */
    public ShoppingListView(DataMap data) {
        this.list = new ShoppingList(data.getDataMap("mList"));
        this.shop = new Shop(data.getDataMap("mShop"));
        this.defaultArea = new Area(data.getDataMap("mDefaultArea"));
        for (DataMap area : data.getDataMapArrayList("selectedAreas")) {
            visibleAreas.add(new Area(area));
        }
    }

    private ArrayList<Long> getAreaIds() {
        ArrayList<Long> areaIds = new ArrayList<>();
        for (Area area : visibleAreas) {
            areaIds.add(area.getId());
        }
        return areaIds;
    }

    public boolean isDefaultAreaAt(int index) {
        // Depends on the default area having id 0. An index outside 0 to getAreaCount() - 1 makes
        // ArrayList.get throw.
        return visibleAreas.get(index).getId() == 0;
    }

    public int getPackedCount() {
        return list.getPackedCount();
    }

    public int getItemCount() {
        return list.getItemCount();
    }

    public int getAreaCount() {
        return visibleAreas.size();
    }

    public String getListName() {
        return list.getName();
    }

    public Area getDefaultArea() {
        return defaultArea;
    }

    public long getListId() {
        return list.getId();
    }

    public long getShopId() {
        return shop.getId();
    }

    /**
     * Also true for a list with no items, since 0 equals 0.
     */
    public boolean isComplete() {
        return list.getItemCount() == list.getPackedCount();
    }

    public boolean isUnassigned() {
        return getShopId() == 0;
    }

    public boolean isAreaPacked(long areaId) {
        return list.isAreaPacked(areaId);
    }

    public Area getAreaAt(int groupPosition) {
        return visibleAreas.get(groupPosition);
    }

    public ArrayList<CartItem> getItemsAt(int groupPosition) {
        // For the default area this gives only items with area id 0; getShownItemsAt gives it the
        // unselected items instead.
        return list.getItemsInArea(visibleAreas.get(groupPosition).getId());
    }

    /**
     * The items shown under the visible area at this position; the default area shows every item
     * that no other area shows.
     */
    public ArrayList<CartItem> getShownItemsAt(int groupPosition) {
        return isDefaultAreaAt(groupPosition) ? getUnselectedItems() : getItemsAt(groupPosition);
    }

    public ArrayList<CartItem> getAllItems() {
        return list.getItems();
    }

    public ArrayList<CartItem> getUnselectedItems() {
        // Worked out again on each call from the list's current items and the fixed visible areas.
        return list.getItemsExcluding(getAreaIds());
    }

    public DataMap toDataMap() {
        DataMap data = new DataMap();
        data.putDataMap("mList", list.toDataMap());
        data.putDataMap("mShop", shop.toDataMap());
        data.putDataMap("mDefaultArea", defaultArea.toDataMap());
        // The timestamp is written but not read back by the DataMap constructor.
        data.putLong("timestamp", System.currentTimeMillis());

        ArrayList<DataMap> areaMaps = new ArrayList<>();
        for (Area area : visibleAreas) {
            areaMaps.add(area.toDataMap());
        }
        data.putDataMapArrayList("selectedAreas", areaMaps);

        return data;
    }

}
