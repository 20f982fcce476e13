/*
 * Represents one lesson page that Gson fills from the LPClassPageId, IsVisible, Title and
 * DisplayName keys. It moves between components as a Parcelable and can be filtered by its title
 * through Filterable. Visibility is kept as the integer from the JSON and exposed as a boolean.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.milanor.launchpad.model.Filterable;
import com.google.gson.annotations.SerializedName;

public class Lesson implements Parcelable, Filterable {
    @SerializedName("LPClassPageId")
    private long pageId;
    @SerializedName("IsVisible")
    private int visible;
    @SerializedName("Title")
    private String title;
    @SerializedName("DisplayName")
    private String displayName;

    public Lesson() {}

    public long getId() {
        return pageId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        // Only 1 counts as visible; 0, 2 or any other value reads as hidden.
        return visible == 1;
    }

    public void setVisible(boolean value) {
        this.visible = value ? 1 : 0;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match Lesson(Parcel): page id, visibility integer, title, display
     * name.
     */
    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeLong(pageId);
        out.writeInt(visible);
        out.writeString(title);
        out.writeString(displayName);
    }

    public static final Parcelable.Creator<Lesson> CREATOR = new Parcelable.Creator<Lesson>() {
        public Lesson createFromParcel(Parcel in) {
            return new Lesson(in);
        }

        public Lesson[] newArray(int size) {
            return new Lesson[size];
        }
    };

    Lesson(Parcel in) {
        pageId = in.readLong();
        visible = in.readInt();
        title = in.readString();
        displayName = in.readString();
    }
    
    @Override
    public boolean matches(String query) {
    	// The match is a case-insensitive substring test on the title alone, so "ALG" matches
    	// "Intro to Algebra" and an empty query matches every lesson; a null query or title throws
    	// NullPointerException.
    	query = query.toLowerCase();
    	String titleToLower = this.title.toLowerCase();    	
    	if (titleToLower.contains(query)) {
    	    return true;
    	}
    	
    	return false;
    }
}
