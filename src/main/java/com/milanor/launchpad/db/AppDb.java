/*
 * Defines the schema and operations for the my_apps table, which holds app entries and folders,
 * with child entries found through PARENT_APP_ID. The column name constants are shared by the
 * CREATE statement and the selections that implementations build.
 */
package com.milanor.launchpad.db;

import android.database.Cursor;

import com.milanor.launchpad.model.apps.AppModel;

import java.util.List;

public interface AppDb {

    String TABLE = "my_apps";

    /**
     * The primary key is the text ID column; _ID is a separate plain integer column.
     */
    String ID = "id";
    String _ID = "_id";
    String NAME = "name";
    String ICON_URL = "icon";
    String TYPE = "type";
    String IS_FOLDER = "is_folder";
    String IS_APP_FOLDER = "is_app_folder";
    String ACTION_FLAG = "action_flag";
    String SHOW_KEY_ICON = "show_key_icon";
    String URL = "url";
    String PARENT_APP_ID = "parent_app_id";

    /**
     * Uses if not exists, so running it against an existing database leaves the table and its rows
     * as they are.
     */
    String CREATE = "create table if not exists " + TABLE + "("
            + ID + " text primary key, "
            + _ID + " integer, "
            + NAME + " text, "
            + ICON_URL + " text, "
            + TYPE + " integer, "
            + IS_FOLDER + " integer, "
            + IS_APP_FOLDER + " integer, "
            + ACTION_FLAG + " integer, "
            + SHOW_KEY_ICON + " integer, "
            + URL + " text, "
            + PARENT_APP_ID + " integer"
            + ");";

    void createApp(AppModel appModel);

    void createApps(List<AppModel> apps);

    List<AppModel> getMyApps();

    List<AppModel> getAppsByName(String name);

    /**
     * Reads the cursor from its first row into models.
     */
    List<AppModel> getAppsFromCursor(Cursor cursor);

    /**
     * Returns an open cursor that the caller must close.
     */
    Cursor handleSearchByName(String query);

    List<AppModel> getRootApps();

    Cursor getRootAppsAsCursor();

    List<AppModel> getChildesAppForFolder(long parentAppId);

    Cursor getChildesAppForFolderAsCursor(long parentAppId);

    /**
     * Make a query to {@link AppDb#TABLE}
     */
    Cursor query(String selection, String[] selectionArgs, String orderBy);

    boolean deleteApp(AppModel appModel);

    AppModel getAppById(long appId);

    void clearApps();
}
