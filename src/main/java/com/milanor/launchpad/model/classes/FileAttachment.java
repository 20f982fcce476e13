/*
 * Carries one message attachment's address, name and byte size from Gson-parsed JSON and across
 * Android parcels; the name and size can also be set after parsing.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a message: where it is stored, its name and its size in bytes.
 */
public class FileAttachment implements Parcelable {
    @SerializedName("url")
    private String url;
    @SerializedName("name")
    private String name;
    @SerializedName("size")
    private long size;

    public FileAttachment() {}

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long value) {
        this.size = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(url);
        out.writeString(name);
        out.writeLong(size);
    }

    public static final Parcelable.Creator<FileAttachment> CREATOR = new Parcelable.Creator<FileAttachment>() {
        public FileAttachment createFromParcel(Parcel in) {
            return new FileAttachment(in);
        }

        public FileAttachment[] newArray(int size) {
            return new FileAttachment[size];
        }
    };

    FileAttachment(Parcel in) {
        url = in.readString();
        name = in.readString();
        size = in.readLong();
    }
}
