package de.bellerel.captaincart.common.model;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.res.ResourcesCompat;

import com.google.android.gms.wearable.DataMap;

import de.bellerel.captaincart.common.R;

public class Area {

    private long id;

    private String name;

    private int color;

    public Area(long id, String name, int color) {
        this.id = id;
        this.name = name;
        this.color = color;
    }

    /**
     * Reads back the map that toDataMap writes.
     */
    public Area(DataMap data) {
        this(data.getLong("id"), data.getString("name"), data.getInt("color"));
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A color of 0 is treated as unset and read as opaque white.
     */
    public int getColor() {
        return color == 0 ? Color.parseColor("#FFFFFF") : color;
    }

    /**
     * Tints the area icon shape with the raw stored color; unlike getColor, 0 is not replaced by
     * white. The shape is mutated first, so each icon keeps its own tint.
     */
    public LayerDrawable buildIcon(Activity activity) {

        LayerDrawable icon = new LayerDrawable(
                new Drawable[] {
                        ResourcesCompat.getDrawable(activity.getResources(), R.drawable.area_icon_form, null).mutate()});

        icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return icon;
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Keys written here must match what the receiving side reads; the color is stored raw, so 0
     * stays 0.
     */
    public DataMap toDataMap() {
        DataMap data = new DataMap();
        data.putLong("id", id);
        data.putString("name", name);
        data.putInt("color", color);
        return data;
    }
}
