/*
 * Keeps one database helper and one Resources object in static fields so any class can reach them
 * without a Context. Each init method fills its field only on its first call, and the getters
 * return null until then.
 */
package de.bellerel.captaincart.app;

import android.content.Context;
import android.content.res.Resources;

import de.bellerel.captaincart.app.data.DatabaseHelper;

/** Provides global access to the database and resources */
public class AppServices {

    private static DatabaseHelper database;

    public static DatabaseHelper getDatabase() { return database; }
    public static void initDatabase(Context context) {
        if (database == null) database = DatabaseHelper.getInstance(context);
    }

    private static Resources resources;

    public static Resources getResources() { return resources; }
    public static void initResources(Context context) {
        if (resources == null) resources = context.getResources();
    }

}
