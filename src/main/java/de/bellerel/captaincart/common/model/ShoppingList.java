/*
 * A named shopping list with a creation time and an ordered list of CartItems. It answers per-area
 * queries such as an area's items and whether that area is fully packed, counts packed items,
 * builds a plain-text list of what is still to buy, and converts to and from a DataMap with the
 * items nested under "items".
 */
package de.bellerel.captaincart.common.model;

import com.google.android.gms.wearable.DataMap;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShoppingList {

    private long id;

    private String name;

    private long createDate;

    private ArrayList<CartItem> items = new ArrayList<>();

    /**
     * Formats dates in the default locale as it is when the list is created.
     */
    DateFormat dateFormat = DateFormat.getDateInstance();

    public ShoppingList(long id, String name, long createDate) {
        this.id = id;
        this.name = name;
        this.createDate = createDate;
    }

    /**
     * Reads back the map that toDataMap writes, items in list order.
     */
    public ShoppingList(DataMap data) {
        this(data.getLong("id"), data.getString("name"), data.getLong("createDate"));
        for (DataMap item : data.getDataMapArrayList("items")) {
            items.add(new CartItem(item));
        }
    }

    public ArrayList<CartItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<CartItem> items) {
        this.items = items;
    }

    /**
     * Matches on area id alone and keeps list order; the result is empty when no item matches. The
     * local list shadows the field.
     */
    public ArrayList<CartItem> getItemsInArea(long areaId) {
        ArrayList<CartItem> items = new ArrayList<>();
        for (CartItem item : this.items) {
            if (item.getArea().getId() == areaId) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Requires every unpacked item to have a non-null amount. For example, unpacked "Milk" with "2
     * l" and "Bread" with "" give "- Milk (2 l)\n- Bread\n"; packed items are skipped.
     */
    public String buildItemText() {
        String text = "";
        for (CartItem item : items) {
            if (!item.isPacked()) {
                text += "- " + item.getName() + (!item.getAmount().isEmpty() ? " (" + item.getAmount() + ")" : "") + "\n";
            }
        }
        return text;
    }

    // Items whose area is not in the given list; items of the default area (id 0) are always included.
    public ArrayList<CartItem> getItemsExcluding(ArrayList<Long> visibleAreas) {
        ArrayList<CartItem> items = new ArrayList<>();
        for (CartItem item : this.items) {
            // For example, with visible ids [1, 0], items in areas 1, 0 and 3 yield those in 0 and
            // 3.
            if (!visibleAreas.contains(item.getArea().getId()) || item.getArea().getId() == 0) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Also true for an area with no items, since no unpacked item is found.
     */
    public boolean isAreaPacked(long areaId) {
        for (CartItem item : getItemsInArea(areaId)) {
            if (!item.isPacked()) {
                return false;
            }
        }
        return true;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFormattedDate() {
        // createDate is read as milliseconds since the epoch.
        return dateFormat.format(new Date(createDate));
    }

    public int getItemCount() {
        return items.size();
    }

    public int getPackedCount() {
        int packedCount = 0;
        for (CartItem item : items) {
            packedCount = item.isPacked() ? packedCount + 1 : packedCount;
        }
        return packedCount;
    }

    @Override
    public String toString() {
        return getName();
    }

    public DataMap toDataMap() {
        DataMap data = new DataMap();
        data.putLong("id", id);
        data.putString("name", name);
        data.putLong("createDate", createDate);

        ArrayList<DataMap> itemMaps = new ArrayList<>();
        for (CartItem item : getItems()) {
            itemMaps.add(item.toDataMap());
        }
        data.putDataMapArrayList("items", itemMaps);
        return data;
    }
}
