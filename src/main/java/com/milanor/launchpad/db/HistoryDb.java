/*
 * Defines the history table schema and the operations to add, look up, list, delete and clear
 * history entries, with the list available both as a cursor and as models.
 */
package com.milanor.launchpad.db;

import android.database.Cursor;

import com.milanor.launchpad.model.apps.History;

import java.util.List;

public interface HistoryDb {

    String TABLE = "history";

    /**
     * Autoincrement integer key, so each inserted row gets a new id assigned by SQLite.
     */
    String ID = "_id";
    String HISTORY_PATH = "history_path";
    String IMG_PATH = "history_snapshot";
    String BUNDLE_PATH = "bunlde_path";
    String APP_NAME = "app_name";
    String APP_ICON = "app_icon";

    String CREATE = "create table if not exists " + TABLE + "("
            + ID + " integer primary key autoincrement, "
            + HISTORY_PATH + " text, "
            + BUNDLE_PATH + " text, "
            + APP_NAME + " text, "
            + APP_ICON + " text"
            + ");";

    void createHistory(History history);

    History getHistoryById(long id);

    Cursor getHistories();

    List<History> getListHistories();

    void deleteHistory(History history);

    void clearHistory();

}
