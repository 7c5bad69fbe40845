/*
 * Holds one shopping-list entry: its id, name, free-text amount, packed flag and the area it
 * belongs to. It converts to and from a DataMap, with the area nested as its own map under "area",
 * so decoding builds a separate Area object for each item.
 */
package de.bellerel.captaincart.common.model;

import com.google.android.gms.wearable.DataMap;

public class CartItem {

    private long id;

    private String name;

    private String amount;

    /**
     * New items start unpacked, and amount stays null until setAmount is called or a map is
     * decoded.
     */
    private boolean packed = false;

    private Area area;

    public CartItem(long id, String name, Area area) {
        this.id = id;
        this.name = name;
        this.area = area;
    }

    /**
     * Reads back the map that toDataMap writes.
     */
    public CartItem(DataMap data) {
        this(data.getLong("id"), data.getString("name"), new Area(data.getDataMap("area")));
        this.amount = data.getString("amount");
        // The key "isPacked" must match the one toDataMap writes, or decoding reads false.
        this.packed = data.getBoolean("isPacked");
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Area getArea() {
        return area;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setPacked(boolean isPacked) {
        this.packed = isPacked;
    }

    public boolean isPacked() {
        return packed;
    }

    @Override
    public String toString() {
        return getName();
    }

    public DataMap toDataMap() {
        DataMap data = new DataMap();
        data.putLong("id", id);
        data.putString("name", name);
        // Requires a non-null area, since its map is built here.
        data.putDataMap("area", area.toDataMap());
        data.putString("amount", amount);
        data.putBoolean("isPacked", packed);
        return data;
    }
}
