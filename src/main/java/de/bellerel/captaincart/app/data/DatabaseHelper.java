/*
 * Opens the app's SQLite database as a single shared instance and, when the database is first
 * created, runs each table's CREATE statement in array order.
 */
package de.bellerel.captaincart.app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.bellerel.captaincart.app.utilities.DatabaseTable;

public class DatabaseHelper extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "CaptainCart.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Shared by getInstance: created on the first call and reused afterwards, keeping the Context
     * from that first call.
     */
    private static DatabaseHelper instance = null;

    /**
     * Creation order: Shops and Areas come before ShoppingAreas, and Lists and Areas before Items,
     * so each table is created after the tables its foreign keys refer to.
     */
    private DatabaseTable[] tables = new DatabaseTable[]
    {
        new ShopTable(),
        new AreaTable(),
        new ShoppingAreaTable(),
        new ListTable(),
        new ItemTable()
    };

    private DatabaseHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static DatabaseHelper getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new DatabaseHelper(context);
        }

        return instance;
    }

    /**
     * SQLiteOpenHelper calls this once, when the database file does not yet exist.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        for(DatabaseTable table : tables)
        {
            sqLiteDatabase.execSQL(table.getCreateStatement());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {

    }
}
