/*
 * Holds one row of the history table: id, history path, bundle path, app name and app icon. A
 * History is built either from a Cursor positioned on a row or from a Parcel. It goes back to the
 * database as ContentValues and travels between components as a Parcelable. The column keys used
 * in the Cursor constructor and in toContentValues must stay identical, including "bunlde_path" as
 * spelled, or a saved value will not be read back. Equality and hashing depend only on the id.
 */
package com.milanor.launchpad.model.apps;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class History implements Parcelable {
    private long id;
    private String historyPath;
    private String bundlePath;
    private String appName;
    private String appIcon;
    public History() {
    	
    }
    
    /**
     * Reads the row the cursor currently points at, so the caller must move the cursor onto a row
     * first; columns are found by name, so their order in the query does not matter.
     */
    public History(Cursor cur) {
    	int columnId = cur.getColumnIndex("_id");
    	int columnHistoryPath = cur.getColumnIndex("history_path");
    	int columnBundlePath = cur.getColumnIndex("bunlde_path");	
    	int columnAppName = cur.getColumnIndex("app_name");
    	int columnAppIcon = cur.getColumnIndex("app_icon");
    	this.id = cur.getLong(columnId);
    	this.historyPath = cur.getString(columnHistoryPath);
    	this.bundlePath = cur.getString(columnBundlePath);
    	this.appName = cur.getString(columnAppName);
    	this.appIcon = cur.getString(columnAppIcon);
    
    }

    public long getId() {
    	return this.id;
    }
    
    public void setId(long id) {
    	this.id = id;
    }
    
    public String getHistoryPath() {
    	return this.historyPath;
    }
    
    public void setHistoryPath(String path) {
    	this.historyPath = path;
    }
    
    public String getBundlePath() {
    	return this.bundlePath;
    }
    
    public void setBundlePath(String path) {
    	this.bundlePath = path;
    }
    
    public String getAppName() {
    	return this.appName;
    }
    
    public void setAppName(String name) {
    	this.appName = name;
    }
    
    public String getAppIcon() {
    	return this.appIcon;
    }
    
    public void setAppIcon(String icon) {
    	this.appIcon = icon;
    }

  
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        // An id of 0 means the object was never loaded from a row, so _id is left out of the
        // values; a History read with id 7 puts _id 7, while a new one puts no _id at all.
        if (id != 0) {
            cv.put("_id", id);
        }
        cv.put("history_path", historyPath);
        cv.put("bunlde_path", bundlePath);
        cv.put("app_name", appName);
        cv.put("app_icon", appIcon);

        return cv;
    }


    /** The same history is the same row, also when unparcelled again (pages restored after a turn). */
    @Override
    public boolean equals(Object o) {
        // Every unsaved instance has id 0, so any two of them compare equal even when their paths
        // and names differ.
        return o instanceof History && ((History) o).id == id;
    }

    @Override
    public int hashCode() {
        // Matches equals: two objects with id 42 hash alike whatever their other fields hold.
        return Long.hashCode(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator CREATOR =
        new Parcelable.Creator() {
            public History createFromParcel(Parcel in) {
                return new History(in);
            }

            public History[] newArray(int size) {
                return new History[size];
            }
    };

    /**
     * The write order (id, history path, bundle path, app name, icon) is a contract with
     * History(Parcel); changing one without the other shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeLong(id);
        out.writeString(historyPath);
        out.writeString(bundlePath);
        out.writeString(appName);
        out.writeString(appIcon);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, which the CREATOR relies on when rebuilding
     * an instance.
     */
    public History(Parcel in) {
        id = in.readLong();
        historyPath = in.readString();
        bundlePath = in.readString();
        appName = in.readString();
        appIcon = in.readString();
    }
}
