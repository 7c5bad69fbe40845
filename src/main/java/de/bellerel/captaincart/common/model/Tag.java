package de.bellerel.captaincart.common.model;

/**
 * Holds a tag's name, id and color; toString gives the name so the tag shows by name where it is
 * rendered as text.
 */
public class Tag {

    private String name;

    private long id;

    private int color;

    public Tag(String name, long id, int color) {
        this.name = name;
        this.id = id;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    @Override
    public String toString() {
        return getName();
    }
}
