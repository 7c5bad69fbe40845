package de.bellerel.captaincart.common.model;

import com.google.android.gms.wearable.i;

import java.util.ArrayList;

/**
 * Addition is an optional suffix to the name; it must not be null because toString trims it.
 */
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
        // A blank or whitespace-only addition shows the plain name; otherwise it shows as "Name
        // (addition)".
        return addition.trim().isEmpty() ? getName() : getName() + " (" + getAddition() + ")";
    }

    public i toDataMap() {
        i data = new i();
        data.a("id", id);
        data.a("name", name);
        data.a("addition", addition);

        // Areas are written in the order the shop lists them.
        ArrayList<i> areaMaps = new ArrayList<>();
        for (Area area : getAreas()) {
            areaMaps.add(area.toDataMap());
        }
        data.a("areas", areaMaps);
        return data;
    }
}
