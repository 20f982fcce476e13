/*
 * Opens the app's SQLite database file and creates the user, app and history tables; on any
 * version upgrade it drops and recreates all of them.
 */
package com.milanor.launchpad.db.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.db.DbHelper;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.db.UserDb;

public class LaunchpadDb extends SQLiteOpenHelper implements DbHelper {

    private static final String TAG = LaunchpadDb.class.getSimpleName();

    private static final String DATABASE_NAME = "visor.db";
    /**
     * Raising this number makes existing installs run onUpgrade, which discards all stored rows.
     */
    private static final int DATABASE_VERSION = 19;

    private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";

    public LaunchpadDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops first because the CREATE statements use if not exists and would otherwise keep the
        // old table layouts. Every stored user, app and history row is lost.
        dropTables(db);
        createTables(db);
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(UserDb.CREATE);
        db.execSQL(AppDb.CREATE);
        db.execSQL(HistoryDb.CREATE);
    }

    private void dropTables(SQLiteDatabase db) {
        db.execSQL(DROP_TABLE + UserDb.TABLE);
        db.execSQL(DROP_TABLE + AppDb.TABLE);
        db.execSQL(DROP_TABLE + HistoryDb.TABLE);
    }
}
