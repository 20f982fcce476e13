/*
 * Implements the history table contract on the DbHelper database. Inserts and single deletes post
 * a ChangeHistoriesEvent on the default EventBus after the write, so subscribers can reload. Reads
 * come either as an open cursor over all rows or as History models built from it.
 */
package com.milanor.launchpad.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milanor.launchpad.db.DbHelper;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.model.events.ChangeHistoriesEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DefaultHistoryDb implements HistoryDb {

    DbHelper dbHelper;

    public DefaultHistoryDb(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void createHistory(History history) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // CONFLICT_REPLACE makes an insert with an existing _id overwrite that row rather than
        // fail.
        sqLiteDatabase.insertWithOnConflict(HistoryDb.TABLE, null, history.toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE);
        EventBus.getDefault().post(new ChangeHistoriesEvent());
    }

    @Override
    public History getHistoryById(long id) {
        Cursor c = dbHelper.getReadableDatabase().query(HistoryDb.TABLE, null,
                ID + "=?",
                new String[]{id + ""},
                null, null, null);
        // finally closes the cursor on both the found and the not-found return.
        try {
            if (c.moveToFirst()) {
                return new History(c);
            }
            return null;
        } finally {
            c.close();
        }
    }

    @Override
    public Cursor getHistories() {
        // No sort order is given, so rows come back in whatever order SQLite returns them; the
        // caller must close the cursor.
        return dbHelper.getReadableDatabase().query(HistoryDb.TABLE, null,
                null, null,
                null, null, null);
    }

    @Override
    public List<History> getListHistories() {
        Cursor c = getHistories();
        List<History> histories = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                History history = new History(c);
                histories.add(history);
            } while (c.moveToNext());
        }
        c.close();
        return histories;
    }

    @Override
    public void deleteHistory(History history) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase.delete(HistoryDb.TABLE, ID + "=?",
                new String[]{history.getId() + ""});
        // The event is posted even when no row matched the id.
        EventBus.getDefault().post(new ChangeHistoriesEvent());
    }

    @Override
    public void clearHistory() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        sqLiteDatabase.delete(HistoryDb.TABLE, null, null);
    }
}
