package de.bellerel.captaincart.common.model;

import com.google.android.gms.wearable.i;

/**
 * Amount is free text and starts as null; packed starts as false.
 */
public class CartItem {

    private long id;

    private String name;

    private String amount;

    private boolean packed = false;

    private Area area;

    public CartItem(long id, String name, Area area) {
        this.id = id;
        this.name = name;
        this.area = area;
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

    /**
     * The area is nested as its own map, so the area must not be null here.
     */
    public i toDataMap() {
        i data = new i();
        data.a("id", id);
        data.a("name", name);
        data.a("area", area.toDataMap());
        data.a("amount", amount);
        data.a("isPacked", packed);
        return data;
    }
}
