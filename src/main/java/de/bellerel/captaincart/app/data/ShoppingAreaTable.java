/*
 * Links areas to shops in the ShoppingAreas table, with a position that sets each area's order
 * within a shop. A link is identified by its area id and shop id, and the update and delete
 * helpers match on both ids or on one of them. Reads return Area objects in position order through
 * AreaTable.getArea, and the per-shop count sets the position of each new link.
 */
package de.bellerel.captaincart.app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.bellerel.captaincart.app.AppServices;
import de.bellerel.captaincart.app.utilities.DatabaseTable;
import de.bellerel.captaincart.common.model.Area;

import java.util.ArrayList;

public class ShoppingAreaTable extends DatabaseTable
{
    public static final Column shopIdColumn = Column.createForeignKey("ShopId", ForeignKey.of("Shops", ShopTable.idColumn));
    public static final Column areaIdColumn = Column.createForeignKey("AreaId", ForeignKey.of("Areas", AreaTable.idColumn));
    public static final Column positionColumn = Column.createColumn("Position", ColumnType.INTEGER);

    /**
     * Appends at the end: the position is one more than the shop's current link count, so a shop
     * with two areas gives the new one position 3.
     */
    public static long addAreaToShop(long areaId, long shopId)
    {
        ContentValues cv = new ContentValues();

        cv.put(areaIdColumn.getName(), areaId);
        cv.put(shopIdColumn.getName(), shopId);
        cv.put(positionColumn.getName(), countByShop(shopId) + 1);

        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.insert("ShoppingAreas", null, cv);
    }

    /**
     * Sets the position of one link; other links are not shifted, so reordering several areas
     * takes one call per area.
     */
    public static int updatePosition(long areaId, long shopId, int position)
    {
        ContentValues cv = new ContentValues();
        cv.put(positionColumn.getName(), position);

        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.update("ShoppingAreas", cv, areaIdColumn.getName() + " = ? AND " +
                shopIdColumn.getName() + " = ?", new String[]{Long.toString(areaId), Long.toString(shopId)});
    }

    /**
     * Counts by fetching every row of the shop and reading the cursor size.
     */
    public static int countByShop(long shopId)
    {
        SQLiteDatabase db = AppServices.getDatabase().getReadableDatabase();
        Cursor cr = db.query("ShoppingAreas", null, shopIdColumn.getName() + " = ?",
                new String[]{Long.toString(shopId)}, null, null, null);

        int result = cr.getCount();
        cr.close();

        return result;
    }

    /**
     * The argument order is shop first here, but area first in addAreaToShop, updatePosition and
     * removeAreaFromShop.
     */
    public static boolean containsArea(long shopId, long areaId)
    {
        SQLiteDatabase db = AppServices.getDatabase().getReadableDatabase();
        Cursor cr = db.query("ShoppingAreas", null, areaIdColumn.getName() + " = ? AND " +
                shopIdColumn.getName() + " = ?", new String[]{Long.toString(areaId), Long.toString(shopId)},
                null, null, null);

        boolean result = cr.getCount() > 0;
        cr.close();

        return result;
    }

    /**
     * Ordered by position ascending; each row costs an extra query through AreaTable.getArea, and
     * an area id of 0 comes back as the default area.
     */
    public static ArrayList<Area> getAreasForShop(long shopId)
    {
        ArrayList<Area> result = new ArrayList<>();

        SQLiteDatabase db = AppServices.getDatabase().getReadableDatabase();

        Cursor cr = db.query("ShoppingAreas", null, shopIdColumn.getName() + " = ?",
                new String[] { Long.toString(shopId) }, null, null, positionColumn.getName() + " ASC");

        cr.moveToFirst();

        while(!cr.isAfterLast())
        {
            Area a = AreaTable.getArea(cr.getLong(cr.getColumnIndex(areaIdColumn.getName())));

            result.add(a);
            cr.moveToNext();
        }

        cr.close();

        return result;
    }

    /**
     * Removes one link; the remaining links keep their position values.
     */
    public static int removeAreaFromShop(long areaId, long shopId)
    {
        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.delete("ShoppingAreas", areaIdColumn.getName() + " = ? AND " + shopIdColumn.getName() + " = ?",
                new String[]{ Long.toString(areaId), Long.toString(shopId) });
    }

    /**
     * AreaTable.deleteArea calls this to drop all of an area's shop links before the area row is
     * deleted.
     */
    public static int deleteByArea(long areaId)
    {
        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.delete("ShoppingAreas", areaIdColumn.getName() + " = ?", new String[]{Long.toString(areaId)});
    }

    /**
     * Drops every area link of a shop and leaves the areas themselves in place.
     */
    public static int deleteByShop(long shopId)
    {
        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.delete("ShoppingAreas", shopIdColumn.getName() + " = ?", new String[]{ Long.toString(shopId) });
    }

    @Override
    public String getCreateStatement()
    {
        ArrayList<Column> cols = new ArrayList<>();

        cols.add(shopIdColumn);
        cols.add(areaIdColumn);
        cols.add(positionColumn);

        return createTableSql("ShoppingAreas", cols);
    }
}
