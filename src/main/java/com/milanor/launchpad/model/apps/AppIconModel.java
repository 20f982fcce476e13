/*
 * Holds one icon entry parsed by Gson from the id, name, defaulturl and highresurl keys, and can
 * be passed between Android components as a Parcelable. getDefaultUrl and getHighUrl join the
 * stored paths into full addresses by inserting a size folder before the path.
 */
package com.milanor.launchpad.model.apps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppIconModel implements Parcelable{
    public static final String ICON_MODE_KEY = "new.app.icon.key";

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("defaulturl")
    private String defaultResUrl;
    @SerializedName("highresurl")
    private String highResUrl;

    public AppIconModel() {
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them; changing one order
     * without the other shifts every field into the wrong slot.
     */
    public AppIconModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        defaultResUrl = in.readString();
        highResUrl = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultResUrl() {
        return defaultResUrl;
    }

    public void setDefaultResUrl(String defaultResUrl) {
        this.defaultResUrl = defaultResUrl;
    }

    public String getHighResUrl() {
        return highResUrl;
    }

    public void setHighResUrl(String highResUrl) {
        this.highResUrl = highResUrl;
    }

    /**
     * Android uses this raw Creator to rebuild instances from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public AppIconModel createFromParcel(Parcel in) {
            return new AppIconModel(in);
        }

        public AppIconModel[] newArray(int size) {
            return new AppIconModel[size];
        }
    };

    public String getDefaultUrl() {
        // Slot 1 gets the folder default and slot 2 the stored path, so a path of a.png ends in
        // /icons/default/a.png.
        return String.format("https://icons-cdn.example/resources/icons/%1$s/%2$s", "default", getDefaultResUrl());
    }

    public String getHighUrl() {
        return String.format("https://icons-cdn.example/resources/icons/%1$s/%2$s", "hires", getHighResUrl());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(defaultResUrl);
        dest.writeString(highResUrl);
    }
}
