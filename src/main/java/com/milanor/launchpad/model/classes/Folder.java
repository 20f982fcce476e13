/*
 * Represents one notebook folder parsed from JSON, with its visibility kept as the server's int
 * and exposed as a boolean. A search text can filter it, and it travels between components as a
 * Parcelable.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.milanor.launchpad.model.Filterable;
import com.google.gson.annotations.SerializedName;

/**
 * Lesson folder of a class notebook.
 */
public class Folder implements Parcelable, Filterable {
    @SerializedName("LPClassFolderId")
    private long id;
    @SerializedName("Name")
    private String name;
    /**
     * Only 1 means visible; setVisible always writes 1 or 0.
     */
    @SerializedName("IsVisible")
    private int visible;

    public Folder() {}

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible == 1;
    }

    public void setVisible(boolean value) {
        this.visible = value ? 1 : 0;
    }

    /**
     * Case-insensitive substring match on the name.
     */
    @Override
    public boolean matches(String query) {
        // A null name never matches, and the query must not be null because toLowerCase is called
        // on it. Example: the name "Week 3 Maths" matches the query "maths".
        return name != null && name.toLowerCase().contains(query.toLowerCase());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeLong(id);
        out.writeString(name);
        out.writeInt(visible);
    }

    public static final Parcelable.Creator<Folder> CREATOR = new Parcelable.Creator<Folder>() {
        public Folder createFromParcel(Parcel in) {
            return new Folder(in);
        }

        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };

    Folder(Parcel in) {
        id = in.readLong();
        name = in.readString();
        visible = in.readInt();
    }
}
