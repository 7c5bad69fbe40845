package de.bellerel.captaincart.common.model;

/**
 * Holds an item name, the area it is stored in most often and how often it is stored; toString
 * gives the name so the tag shows by name where it is rendered as text.
 */
public class Tag {

    private String name;

    private long areaId;

    private int count;

    public Tag(String name, long areaId, int count) {
        this.name = name;
        this.areaId = areaId;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public long getAreaId() {
        return areaId;
    }

    @Override
    public String toString() {
        return getName();
    }
}
