/*
 * A shop with a name, an optional addition and an ordered list of areas. It converts to and from a
 * DataMap, storing the areas as a list of nested area maps under "areas".
 */
package de.bellerel.captaincart.common.model;

import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;

public class Shop {

    private long id;

    private String name;

    private String addition;

    private ArrayList<Area> areas = new ArrayList<>();

    public Shop(long id, String name, String addition) {
        this.id = id;
        this.name = name;
        this.addition = addition;
    }

    /**
     * Reads back the map that toDataMap writes, areas in their order.
     */
    public Shop(DataMap data) {
        this(data.getLong("id"), data.getString("name"), data.getString("addition"));
        // Areas are appended to the empty list set by the field initializer, keeping the order
        // they had in the map.
        for (DataMap area : data.getDataMapArrayList("areas")) {
            areas.add(new Area(area));
        }
    }

    /**
     * The given list is kept as is, so later changes the caller makes to it show up in the shop.
     */
    public void setAreas(ArrayList<Area> areas) {
        this.areas = areas;
    }

    public ArrayList<Area> getAreas() {
        return areas;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddition() {
        return addition;
    }

    @Override
    public String toString() {
        // Requires a non-null addition. For example, name "Market" with addition "North" gives
        // "Market (North)", while an addition of "  " gives just "Market".
        return addition.trim().isEmpty() ? getName() : getName() + " (" + getAddition() + ")";
    }

    public DataMap toDataMap() {
        DataMap data = new DataMap();
        data.putLong("id", id);
        data.putString("name", name);
        data.putString("addition", addition);

        ArrayList<DataMap> areaMaps = new ArrayList<>();
        for (Area area : getAreas()) {
            areaMaps.add(area.toDataMap());
        }
        data.putDataMapArrayList("areas", areaMaps);
        return data;
    }
}
