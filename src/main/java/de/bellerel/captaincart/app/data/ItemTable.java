/*
 * Stores the entries of shopping lists in the Items table: each row belongs to a list, points at
 * an area, and holds a name, a free-text amount and a packed flag stored as 0 or 1. Reads build
 * CartItem objects and resolve each row's area through AreaTable.getArea, so area 0 yields the
 * default area. Besides per-item edits, the class offers per-list queries, bulk helpers used when
 * areas or lists are removed, and name summaries (Tag objects) ranked by how often a name has been
 * entered.
 */
package de.bellerel.captaincart.app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.bellerel.captaincart.app.AppServices;
import de.bellerel.captaincart.app.utilities.DatabaseTable;
import de.bellerel.captaincart.common.model.CartItem;
import de.bellerel.captaincart.common.model.Tag;

import java.util.ArrayList;

public class ItemTable extends DatabaseTable
{
    public static final Column idColumn = Column.createPrimaryKey("Id");
    public static final Column listIdColumn = Column.createForeignKey("ListId", ForeignKey.of("Lists", ListTable.idColumn));
    public static final Column areaIdColumn = Column.createForeignKey("AreaId", ForeignKey.of("Areas", AreaTable.idColumn), true);
    public static final Column nameColumn = Column.createColumn("Name", ColumnType.TEXT);
    public static final Column amountColumn = Column.createColumn("Amount", ColumnType.TEXT, true);
    public static final Column packedColumn = Column.createColumn("Packed", ColumnType.INTEGER);

    /**
     * New items always start unpacked; the name is trimmed but the amount is stored as given.
     */
    public static long insertItem(long listId, long areaId, String name, String amount)
    {
        ContentValues cv = new ContentValues();

        cv.put(listIdColumn.getName(), listId);
        cv.put(areaIdColumn.getName(), areaId);
        cv.put(nameColumn.getName(), name.trim());
        cv.put(amountColumn.getName(), amount);
        cv.put(packedColumn.getName(), 0);

        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.insert("Items", null, cv);
    }

    /**
     * Overwrites area, name, amount and packed flag together; the list id is left untouched.
     */
    public static int updateItem(long itemId, long areaId, String name, String amount, boolean packed)
    {
        ContentValues cv = new ContentValues();

        cv.put(areaIdColumn.getName(), areaId);
        cv.put(nameColumn.getName(), name.trim());
        cv.put(amountColumn.getName(), amount);
        cv.put(packedColumn.getName(), packed ? 1 : 0);

        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.update("Items", cv, idColumn.getName() + " = ?", new String[]{ Long.toString(itemId) });
    }

    /**
     * Writes only the packed flag, unlike updateItem; returns the number of rows changed.
     */
    public static int setPacked(long itemId, boolean packed)
    {
        ContentValues cv = new ContentValues();
        cv.put(packedColumn.getName(), packed ? 1 : 0);

        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.update("Items", cv, idColumn.getName() + " = ?", new String[] { Long.toString(itemId) });
    }

    /**
     * True only when exactly one row has this id and packed = 1; a missing item reads as not
     * packed.
     */
    public static boolean isPacked(long itemId)
    {
        SQLiteDatabase db = AppServices.getDatabase().getReadableDatabase();
        Cursor cr = db.query("Items", null, idColumn.getName() + " = ? AND " + packedColumn.getName() + " = ?",
                new String[]{ Long.toString(itemId), Integer.toString(1) }, null, null, null);

        boolean isPacked = cr.getCount() == 1;
        cr.close();

        return isPacked;
    }

    /**
     * Moves every item of the given area to area 0, which cursorToItem resolves to the default
     * area, and returns how many items moved. AreaTable.deleteArea calls this before deleting the
     * area row.
     */
    public static int clearArea(long areaId)
    {
        ContentValues cv = new ContentValues();
        cv.put(areaIdColumn.getName(), 0);

        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.update("Items", cv, areaIdColumn.getName() + " = ?", new String[] { Long.toString(areaId) });
    }

    /**
     * Returns null when no row has this id.
     */
    public static CartItem getItem(long itemId)
    {
        CartItem result = null;
        SQLiteDatabase db = AppServices.getDatabase().getReadableDatabase();
        Cursor cr = db.query("Items", null, idColumn.getName() + " = ?",
                new String[] { Long.toString(itemId) }, null, null, null);

        if(cr.getCount() == 1)
        {
            cr.moveToFirst();
            result = cursorToItem(cr);
        }

        cr.close();

        return result;
    }

    public static ArrayList<CartItem> getListItems(long listId)
    {
        return getListItemsFiltered(listId, false);
    }

    /**
     * Rows come sorted by area id, so items of one area sit together; packed items are dropped in
     * Java after the query, not in SQL.
     */
    public static ArrayList<CartItem> getListItemsFiltered(long listId, boolean excludePacked)
    {
        ArrayList<CartItem> result = new ArrayList<>();

        SQLiteDatabase db = AppServices.getDatabase().getReadableDatabase();
        Cursor cr = db.query("Items", null, listIdColumn.getName() + " = ?",
                new String[]{ Long.toString(listId) }, null, null, areaIdColumn.getName() + " ASC");

        cr.moveToFirst();

        while(!cr.isAfterLast())
        {
            CartItem item = cursorToItem(cr);

            //Exclude packed items?
            boolean include = true;

            if (excludePacked && item.isPacked())
                include = false;

            if(include)
                result.add(item);

            cr.moveToNext();
        }

        cr.close();
        return result;
    }

    /**
     * Groups rows by name and area and counts them, most frequent first, then by name. A name is
     * kept only at its first and highest-ranked row, compared ignoring case: with "Milk" entered 3
     * times in area 2 and once in area 5, one Tag results, for area 2 with number 3. Grouping uses
     * the stored case, so a lower-ranked "milk" group is dropped and its count is not added.
     */
    public static ArrayList<Tag> getItemSummaries()
    {
        ArrayList<Tag> result = new ArrayList<>();

        SQLiteDatabase db = AppServices.getDatabase().getReadableDatabase();

        Cursor cr = db.query("Items", new String[] { nameColumn.getName(), areaIdColumn.getName(),
                        "COUNT(" + nameColumn.getName() + ") AS " + "Number" },
                null, null, nameColumn.getName() + ", " + areaIdColumn.getName(), null,
                "Number DESC, " + nameColumn.getName() + " ASC");

        cr.moveToFirst();

        // Holds the lowercased names already emitted, so later rows with the same name are
        // skipped.
        ArrayList<String> tagNames = new ArrayList<>();

        while(!cr.isAfterLast())
        {
            String tagName = cr.getString(cr.getColumnIndex(nameColumn.getName()));

            if(tagNames.contains(tagName.toLowerCase()))
            {
                cr.moveToNext();
                continue;
            }

            Tag tag = new Tag(tagName, cr.getLong(cr.getColumnIndex(areaIdColumn.getName())),
                    cr.getInt(cr.getColumnIndex("Number")));

            tagNames.add(tagName.toLowerCase());
            result.add(tag);

            cr.moveToNext();
        }

        cr.close();
        return result;
    }

    /**
     * Returns the first count summaries, or all of them if fewer exist; count 0 gives an empty
     * list, and a negative count never equals i, so every summary is returned.
     */
    public static ArrayList<Tag> getTopItemSummaries(int count)
    {
        ArrayList<Tag> tags = getItemSummaries();
        ArrayList<Tag> result = new ArrayList<>();

        int i = 0;

        for(Tag tag : tags)
        {
            //collect top x
            if(i == count)
            {
                break;
            }

            i++;
            result.add(tag);
        }

        return result;
    }

    public static int deleteItem(long itemId)
    {
        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.delete("Items", idColumn.getName() + " = ?", new String[] { Long.toString(itemId) });
    }

    /**
     * Removes all items of a list and returns how many were deleted; deleteHiddenLists calls this
     * before deleting the list row.
     */
    public static int deleteItemsForList(long listId)
    {
        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.delete("Items", listIdColumn.getName() + " = ?", new String[] { Long.toString(listId) });
    }

    /**
     * Costs one extra query per row through AreaTable.getArea, and the area is null if a non-zero
     * area id has no row. Packed reads as true only for the value 1.
     */
    private static CartItem cursorToItem(Cursor cr)
    {
        CartItem result = new CartItem(
                cr.getLong(cr.getColumnIndex(idColumn.getName())),
                cr.getString(cr.getColumnIndex(nameColumn.getName())),
                AreaTable.getArea(cr.getLong(cr.getColumnIndex(areaIdColumn.getName()))));

        result.setAmount(cr.getString(cr.getColumnIndex(amountColumn.getName())));
        result.setPacked(cr.getInt(cr.getColumnIndex(packedColumn.getName())) == 1);

        return result;
    }

    @Override
    public String getCreateStatement()
    {
        ArrayList<Column> cols = new ArrayList<>();

        cols.add(idColumn);
        cols.add(listIdColumn);
        cols.add(areaIdColumn);
        cols.add(nameColumn);
        cols.add(amountColumn);
        cols.add(packedColumn);

        return createTableSql("Items", cols);
    }
}
