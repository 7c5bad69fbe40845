/*
 * Stores shopping areas, each a name and a colour, in the Areas table and maps rows to Area
 * objects through static helpers that each fetch a database from AppServices. Id 0 is reserved for
 * a default area built from resources and never stored, so getArea and any item pointing at 0
 * resolve to it. deleteArea keeps the other tables consistent by first dropping the area's shop
 * links and moving its items to area 0, then removing the row. getCreateStatement supplies the
 * table layout that the database helper runs.
 */
package de.bellerel.captaincart.app.data;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;

import de.bellerel.captaincart.app.AppServices;
import de.bellerel.captaincart.app.R;
import de.bellerel.captaincart.app.utilities.DatabaseTable;
import de.bellerel.captaincart.common.model.Area;

import java.util.ArrayList;
import java.util.Iterator;

public class AreaTable extends DatabaseTable
{
    public static final Column idColumn = Column.createPrimaryKey("Id");
    public static final Column nameColumn = Column.createColumn("Name", ColumnType.TEXT);
    public static final Column colorColumn = Column.createColumn("Color", ColumnType.INTEGER, true);

    /**
     * Built fresh on each call from the string and colour resources, with id 0, the id that
     * getArea and ItemTable.clearArea treat as the default area.
     */
    public static Area defaultArea()
    {
       return new Area(0, AppServices.getResources().getString(R.string.default_area_name),
            ResourcesCompat.getColor(AppServices.getResources(), R.color.Green, null));
    }

    /**
     * Names and colours are paired by index, so the colour array needs at least as many entries as
     * the name array; each colour string goes through Color.parseColor, which throws on a string
     * it cannot parse.
     */
    public static void insertDefaultAreas(Activity activity)
    {
        String[] names = activity.getResources().getStringArray(R.array.default_areas_name);
        String[] colors = activity.getResources().getStringArray(R.array.default_areas_color);

        for(int i = 0; i < names.length; i++)
        {
            insertArea(names[i], Color.parseColor(colors[i]));
        }
    }

    /**
     * The name is trimmed before storage, matching the trim in areaNameExists so duplicate checks
     * compare like with like; returns the new row id, or -1 if SQLiteDatabase.insert fails.
     */
    public static long insertArea(String name, int color)
    {
        ContentValues cv = new ContentValues();

        cv.put(nameColumn.getName(), name.trim());
        cv.put(colorColumn.getName(), color);

        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.insert("Areas", null, cv);
    }

    /**
     * Returns the number of rows changed, 0 when no area has this id.
     */
    public static int updateArea(long id, String name, int color)
    {
        ContentValues cv = new ContentValues();

        cv.put(nameColumn.getName(), name.trim());
        cv.put(colorColumn.getName(), color);

        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.update("Areas", cv, idColumn.getName() + " = ?", new String[]{Long.toString(id)});
    }

    /**
     * Counts by fetching every row and reading the cursor size; the default area is not counted,
     * as it has no row.
     */
    public static int countAreas()
    {
        SQLiteDatabase db = AppServices.getDatabase().getReadableDatabase();
        Cursor cr = db.query("Areas", null, null, null, null, null, null);

        int result = cr.getCount();
        cr.close();

        return result;
    }

    /**
     * The match ignores case because both the stored name and the trimmed argument are lowercased,
     * so "  Dairy " matches a stored "dairy".
     */
    public static boolean areaNameExists(String areaName)
    {
        SQLiteDatabase db = AppServices.getDatabase().getReadableDatabase();
        Cursor cr = db.query("Areas", null,
                "LOWER(" + nameColumn.getName() + ") = ?",
                new String[]{areaName.trim().toLowerCase()}, null, null, null);

        boolean result = cr.getCount() > 0;
        cr.close();

        return result;
    }

    /**
     * Returns null when a non-zero id matches no row.
     */
    public static Area getArea(long id)
    {
        if(id == 0)
        {
            //It's a virtual area, not stored in the database
            return defaultArea();
        }

        Area result = null;

        SQLiteDatabase db = AppServices.getDatabase().getReadableDatabase();
        Cursor cr = db.query("Areas", null, idColumn.getName() + " = ?",
                new String[]{Long.toString(id)}, null, null, null);

        if(cr.getCount() == 1)
        {
            cr.moveToFirst();
            result = cursorToArea(cr);
        }

        cr.close();
        return result;
    }

    /**
     * Sorted by name ignoring case; an empty table gives an empty list because the cursor already
     * counts as after the last row once moveToFirst fails.
     */
    public static ArrayList<Area> getAreas()
    {
        ArrayList<Area> result = new ArrayList<>();

        SQLiteDatabase db = AppServices.getDatabase().getReadableDatabase();
        Cursor cr = db.query("Areas", null, null, null, null, null,
                "LOWER(" + nameColumn.getName() + ") ASC");

        cr.moveToFirst();

        while(!cr.isAfterLast())
        {
            Area area = cursorToArea(cr);
            result.add(area);

            cr.moveToNext();
        }

        cr.close();
        return result;
    }

    /**
     * Runs one containsArea query per area; removal goes through the iterator so the list can
     * shrink while it is walked.
     */
    public static ArrayList<Area> getAreasNotInShop(long shopId)
    {
        ArrayList<Area> result = getAreas();

        for(Iterator<Area> it = result.listIterator(); it.hasNext();)
        {
            Area a = it.next();

            if(ShoppingAreaTable.containsArea(shopId, a.getId()))
            {
                it.remove();
            }
        }

        return result;
    }

    /**
     * Order matters: shop links and items pointing at the area are handled before the row is
     * deleted, so items fall back to area 0 instead of keeping a missing id. The return value
     * counts only rows deleted from Areas.
     */
    public static int deleteArea(long areaId)
    {
        ShoppingAreaTable.deleteByArea(areaId);
        ItemTable.clearArea(areaId);

        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.delete("Areas", idColumn.getName() + " = ?", new String[] { Long.toString(areaId) });
    }

    /**
     * Columns are looked up by name, so this works with the full-row queries (null projection)
     * used in this class.
     */
    private static Area cursorToArea(Cursor cr)
    {
        return new Area(
            cr.getLong(cr.getColumnIndex(idColumn.getName())),
            cr.getString(cr.getColumnIndex(nameColumn.getName())),
            cr.getInt(cr.getColumnIndex(colorColumn.getName())));
    }

    @Override
    public String getCreateStatement()
    {
        ArrayList<Column> cols = new ArrayList<>();

        cols.add(idColumn);
        cols.add(nameColumn);
        cols.add(colorColumn);

        return createTableSql("Areas", cols);
    }
}
