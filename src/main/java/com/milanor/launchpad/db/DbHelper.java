package com.milanor.launchpad.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Hands out the app's SQLite database.
 */
public interface DbHelper {

    SQLiteDatabase getWritableDatabase();

    SQLiteDatabase getReadableDatabase();
}
