/*
 * Stores shopping lists in the Lists table with a trimmed name, a creation time in epoch
 * milliseconds and a hide flag stored as 0 or 1. Reads build ShoppingList objects and then attach
 * their items from ItemTable, so loading a list also loads its items. Hidden lists stay in the
 * table until deleteHiddenLists removes them together with their items.
 */
package de.bellerel.captaincart.app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.bellerel.captaincart.app.AppServices;
import de.bellerel.captaincart.app.utilities.DatabaseTable;
import de.bellerel.captaincart.common.model.ShoppingList;

import java.util.ArrayList;
import java.util.Date;

public class ListTable extends DatabaseTable
{
    public static final Column idColumn = Column.createPrimaryKey("Id");
    public static final Column nameColumn = Column.createColumn("Name", ColumnType.TEXT);
    public static final Column createDateColumn = Column.createColumn("CreateDate", ColumnType.INTEGER);
    public static final Column hideColumn = Column.createColumn("Hide", ColumnType.INTEGER);

    /**
     * New lists start visible; the creation time taken here is what getVisibleLists sorts by.
     */
    public static long insertList(String name)
    {
        ContentValues cv = new ContentValues();

        cv.put(nameColumn.getName(), name.trim());
        cv.put(createDateColumn.getName(), new Date().getTime());
        cv.put(hideColumn.getName(), 0);

        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.insert("Lists", null, cv);
    }

    /**
     * A null name leaves the stored name unchanged, while the hide flag is always written; returns
     * the number of rows changed.
     */
    public static int updateList(long id, String name, boolean hide)
    {
        ContentValues cv = new ContentValues();

        if(name != null)
        {
            cv.put(nameColumn.getName(), name.trim());
        }

        cv.put(hideColumn.getName(), hide ? 1 : 0);

        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.update("Lists", cv, idColumn.getName() + " = ?", new String[] { Long.toString(id) });
    }

    public static ShoppingList getList(long id)
    {
        return getListWithItems(id, false);
    }

    /**
     * Returns null when no list has this id; otherwise the items come from a second query, which
     * leaves out packed items when excludePacked is true.
     */
    public static ShoppingList getListWithItems(long id, boolean excludePacked)
    {
        ShoppingList result = null;

        SQLiteDatabase db = AppServices.getDatabase().getReadableDatabase();
        Cursor cr = db.query("Lists", null, idColumn.getName() + " = ?",
                new String[] { Long.toString(id) }, null, null, null);

        if(cr.getCount() == 1)
        {
            cr.moveToFirst();

            result = cursorToList(cr);
            result.setItems(ItemTable.getListItemsFiltered(result.getId(), excludePacked));
        }

        cr.close();

        return result;
    }

    /**
     * Returns only lists with hide = 0, newest first; each list runs its own item query, and
     * packed items are included.
     */
    public static ArrayList<ShoppingList> getVisibleLists()
    {
        ArrayList<ShoppingList> result = new ArrayList<>();

        SQLiteDatabase db = AppServices.getDatabase().getReadableDatabase();
        Cursor cr = db.query("Lists", null, hideColumn.getName() + " = ?",
                new String[] { Integer.toString(0) }, null, null, createDateColumn.getName() + " DESC");

        cr.moveToFirst();

        while(!cr.isAfterLast())
        {
            ShoppingList list = cursorToList(cr);
            list.setItems(ItemTable.getListItems(list.getId()));
            result.add(list);

            cr.moveToNext();
        }

        cr.close();
        return result;
    }

    /**
     * Deletes only the list row and leaves its items untouched; deleteHiddenLists removes the
     * items first.
     */
    public static int deleteList(long id)
    {
        SQLiteDatabase db = AppServices.getDatabase().getWritableDatabase();
        return db.delete("Lists", idColumn.getName() + " = ?", new String[] { Long.toString(id) });
    }

    /**
     * Each hidden list's items are deleted before its list row, so no item keeps a removed list
     * id. The query runs on the readable handle, and the deletes go through deleteList and
     * ItemTable on the writable one.
     */
    public static void deleteHiddenLists()
    {
        SQLiteDatabase db = AppServices.getDatabase().getReadableDatabase();
        Cursor cr = db.query("Lists", null, hideColumn.getName() + " = ?", new String[] { Integer.toString(1) }, null, null, null);
        cr.moveToFirst();

        while(!cr.isAfterLast())
        {
            long listId = cr.getLong(cr.getColumnIndex(idColumn.getName()));
            ItemTable.deleteItemsForList(listId);
            ListTable.deleteList(listId);

            cr.moveToNext();
        }

        cr.close();
    }

    /**
     * Maps only id, name and creation time; callers attach the items afterwards.
     */
    private static ShoppingList cursorToList(Cursor cr)
    {
        return new ShoppingList(
            cr.getLong(cr.getColumnIndex(idColumn.getName())),
            cr.getString(cr.getColumnIndex(nameColumn.getName())),
            cr.getLong(cr.getColumnIndex(createDateColumn.getName())));
    }

    @Override
    public String getCreateStatement()
    {
        ArrayList<Column> cols = new ArrayList<>();

        cols.add(idColumn);
        cols.add(nameColumn);
        cols.add(createDateColumn);
        cols.add(hideColumn);

        return createTableSql("Lists", cols);
    }
}
