/*
 * Stores shops in the SQLite table "Shops" and turns its rows into Shop objects, each loaded with
 * its areas from ShoppingAreaTable. Every call opens a readable or writable handle from the
 * database held by AppServices. Deleting a shop removes its ShoppingAreaTable rows before the shop
 * row. getCreateStatement builds the schema from the same three column definitions the queries
 * use.
 */
package de.bellerel.captaincart.app.data;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.bellerel.captaincart.app.AppServices;
import de.bellerel.captaincart.app.R;
import de.bellerel.captaincart.app.utilities.DatabaseTable;
import de.bellerel.captaincart.common.model.Area;
import de.bellerel.captaincart.common.model.Shop;

import java.util.ArrayList;

public class ShopTable extends DatabaseTable {
    public static final Column idColumn = Column.createPrimaryKey("Id");
    public static final Column nameColumn = Column.createColumn("Name", ColumnType.TEXT);
    public static final Column additionColumn = Column.createColumn("Addition", ColumnType.TEXT, true);

    /**
     * Returns a shop that is never saved, with id 0, the localized default name, an empty addition
     * and a single area from AreaTable.defaultArea().
     */
    public static Shop createDefaultShop(Activity activity) {
        Shop shop = new Shop(0, activity.getString(R.string.default_shop_name), "");

        ArrayList<Area> shopAreas = new ArrayList<>();
        shopAreas.add(AreaTable.defaultArea());

        shop.setAreas(shopAreas);
        return shop;
    }

    /**
     * Trims the name but stores the addition exactly as given, so a null name throws at trim().
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public static long insertShop(String name, String addition) {
        ContentValues values = new ContentValues();
        values.put(nameColumn.getName(), name.trim());
        values.put(additionColumn.getName(), addition);

        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.insert("Shops", null, values);
    }

    /**
     * Uses the same trimming as insertShop and returns how many rows matched the id, so 0 means no
     * shop has that id.
     */
    public static int updateShop(long id, String name, String addition) {
        ContentValues values = new ContentValues();
        values.put(nameColumn.getName(), name.trim());
        values.put(additionColumn.getName(), addition);

        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.update("Shops", values, idColumn.getName() + " = ?", new String[] { Long.toString(id) });
    }

    public static Shop loadShop(long id) {
        Shop shop = null;

        SQLiteDatabase db = AppServices.getDatabase().getReadableDatabase();

        Cursor cursor = db.query(
                "Shops",
                null,
                idColumn.getName() + " = ?",
                new String[] { Long.toString(id) },
                null,
                null,
                null);

        // Any row count other than exactly one, including zero, leaves the result null.
        if (cursor.getCount() == 1) {
            cursor.moveToFirst();

            shop = readShop(cursor);
            // Areas come from a second query keyed by the id just read from the row.
            shop.setAreas(ShoppingAreaTable.getAreasForShop(shop.getId()));
        }

        cursor.close();

        return shop;
    }

    public static ArrayList<Shop> loadShops() {
        ArrayList<Shop> shops = new ArrayList<>();

        SQLiteDatabase db = AppServices.getDatabase().getReadableDatabase();

        // Rows are sorted by name in ascending order, and each shop then costs one more query for
        // its areas.
        Cursor cursor = db.query(
                "Shops",
                null,
                null,
                null,
                null,
                null,
                nameColumn.getName() + " ASC");

        // On an empty result the cursor is already after the last row, so the loop never runs and
        // an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            Shop shop = readShop(cursor);
            shop.setAreas(ShoppingAreaTable.getAreasForShop(shop.getId()));

            shops.add(shop);
            cursor.moveToNext();
        }

        cursor.close();

        return shops;
    }

    public static int deleteShop(long id) {
        // The shop's area links go first, so none are left pointing at a removed shop. The return
        // value counts only the shop rows deleted.
        ShoppingAreaTable.deleteByShop(id);

        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.delete("Shops", idColumn.getName() + " = ?", new String[] { Long.toString(id) });
    }

    /**
     * Reads whichever row the cursor points at, looking each column up by name, so the caller must
     * position the cursor first.
     */
    private static Shop readShop(Cursor cursor) {
        return new Shop(cursor.getLong(cursor.getColumnIndex(idColumn.getName())),
                cursor.getString(cursor.getColumnIndex(nameColumn.getName())),
                cursor.getString(cursor.getColumnIndex(additionColumn.getName())));
    }

    // Builds the CREATE TABLE statement for the shops table
    @Override
    public String getCreateStatement() {
        ArrayList<Column> columns = new ArrayList<>();
        columns.add(idColumn);
        columns.add(nameColumn);
        columns.add(additionColumn);
        return createTableSql("Shops", columns);
    }
}
