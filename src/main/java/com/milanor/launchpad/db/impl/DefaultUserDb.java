/*
 * Keeps a single user record in the user table: createUser empties the table before inserting,
 * getUser reads the first row, and setUserProfilePic rewrites that record with a new picture URL.
 */
package com.milanor.launchpad.db.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milanor.launchpad.db.DbHelper;
import com.milanor.launchpad.db.UserDb;
import com.milanor.launchpad.model.domain.User;
import com.crashlytics.android.Crashlytics;

public class DefaultUserDb implements UserDb {

    DbHelper dbHelper;

    public DefaultUserDb(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void createUser(User user) {
        // Clearing first keeps at most one row, even when the new user's ID differs from the
        // stored one.
        deleteUser();
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase.insertWithOnConflict(UserDb.TABLE, null, user.toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void deleteUser() {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase.delete(UserDb.TABLE, null, null);
    }

    @Override
    public User getUser() {
        Cursor c = null;
        User user = null;
        try {
            c = dbHelper.getReadableDatabase().query(UserDb.TABLE, null,
                    null, null,
                    null, null, null);
            if (c.moveToFirst()) {
                user = new User(c);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return user;
    }

    @Override
    public void setUserProfilePic(String profileImgUrl) {
        User user = getUser();
        // With no stored user (or a failed read) there is no row to update.
        if (user == null) {
            return;
        }
        user.setProfilePicUrl(profileImgUrl);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // The null where clause updates every row, which is the one row createUser keeps. All
        // fields read by getUser are written back along with the new URL.
        sqLiteDatabase.update(UserDb.TABLE, user.toContentValues(), null, null);
    }
}
