/*
 * Implements the app table contract on the database from the shared DbHelper. Every read goes
 * through query, which returns an open cursor over all columns. The list methods turn that cursor
 * into AppModel objects with getAppsFromCursor and close it, while the AsCursor and search methods
 * hand it to the caller. Writes replace rows with the same ID.
 */
package com.milanor.launchpad.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.db.DbHelper;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultAppDb implements AppDb {

    DbHelper dbHelper;

    public DefaultAppDb(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void createApp(AppModel appModel) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // CONFLICT_REPLACE makes a model whose ID already exists overwrite that row instead of
        // failing, so saving the same list twice leaves one row per ID.
        sqLiteDatabase.insertWithOnConflict(AppDb.TABLE, null, appModel.toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void createApps(List<AppModel> apps) {
        for (AppModel appModel : apps) {
            createApp(appModel);

            // A folder is written before its children, and only one level of children is saved:
            // createApp does not recurse, so children of a child are not stored.
            if (appModel.isFolder()) {
                if (!CollectionUtils.isEmpty(appModel.getApps())) {
                    for (AppModel childApp : appModel.getApps()) {
                        createApp(childApp);
                    }
                }
            }
        }
    }

    @Override
    public List<AppModel> getMyApps() {
        Cursor c = null;
        List<AppModel> listApp = new ArrayList<>();
        try {
            c = query(null, null, null);
            listApp = getAppsFromCursor(c);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return listApp;
    }

    @Override
    public List<AppModel> getAppsByName(String query) {
        Cursor c = null;
        List<AppModel> listApp = new ArrayList<>();
        try {
            c = handleSearchByName(query);
            listApp = getAppsFromCursor(c);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return listApp;
    }

    @Override
    public List<AppModel> getAppsFromCursor(Cursor c) {
        List<AppModel> appModels = new ArrayList<>();
        // moveToFirst is false for an empty cursor, giving an empty list; the cursor is left open
        // past its last row, so the caller closes it.
        if (c.moveToFirst()) {
            do {
                AppModel appModel = new AppModel(c);
                appModels.add(appModel);
            } while (c.moveToNext());
        }

        return appModels;
    }

    @Override
    public Cursor handleSearchByName(String query) {
        // The term is wrapped in % for a substring match, so "cam" finds "Camera" because SQLite
        // LIKE ignores ASCII case; any % or _ inside the term also acts as a wildcard. IS_FOLDER=0
        // keeps folders out of the results, which are sorted by name ignoring case.
        return query(
                NAME + " LIKE ? AND " + IS_FOLDER + "=?",
                new String[]{"%" + query + "%", "0"}, NAME + " COLLATE NOCASE");
    }

    @Override
    public List<AppModel> getRootApps() {
        Cursor c = getRootAppsAsCursor();
        List<AppModel> apps = getAppsFromCursor(c);
        c.close();
        return apps;
    }

    @Override
    public Cursor getRootAppsAsCursor() {
        // Root entries are those whose PARENT_APP_ID is 0.
        return query(
                PARENT_APP_ID + "=?",
                new String[]{"0"}, NAME + " COLLATE NOCASE");
    }

    @Override
    public List<AppModel> getChildesAppForFolder(long parentAppId) {
        Cursor c = getChildesAppForFolderAsCursor(parentAppId);
        List<AppModel> apps = getAppsFromCursor(c);
        c.close();
        return apps;
    }

    @Override
    public Cursor getChildesAppForFolderAsCursor(long parentAppId) {
        return query(
                PARENT_APP_ID + "=?",
                new String[]{parentAppId + ""}, NAME + " COLLATE NOCASE");
    }

    @Override
    public Cursor query(String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        return sqLiteDatabase.query(AppDb.TABLE,
                null,
                selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public boolean deleteApp(AppModel appModel) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        int deleteApp =
                sqLiteDatabase.delete(AppDb.TABLE, ID + "=?",
                        new String[]{appModel.getId() + ""});
        // Removes only the row with this ID; rows whose PARENT_APP_ID points to it stay. True
        // means at least one row matched.
        return deleteApp > 0;
    }

    @Override
    public AppModel getAppById(long appId) {
        Cursor c = null;
        AppModel appModel = null;
        try {
            // ID is a text column, so the id is passed as its decimal string, e.g. 42 becomes
            // "42"; an empty sort order adds no ORDER BY. The result stays null when no row
            // matches or the read fails.
            c = query(ID + "=?", new String[]{
                    String.valueOf(appId)
            }, "");
            if (c.moveToFirst()) {
                appModel = new AppModel(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return appModel;
    }

    @Override
    public void clearApps() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // A null where clause deletes every row.
        sqLiteDatabase.delete(AppDb.TABLE, null, null);
    }
}
