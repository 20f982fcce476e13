/*
 * Represents one entry of a cloud drive listing, parsed by Gson from "Id" and "Type" and passed
 * between components as a Parcelable. Its id also serves as its path. The parent class's fields
 * come first in the Parcel, followed by id and then type, in the same order for both reading and
 * writing.
 */
package com.milanor.launchpad.model.drive.cloudDrive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CloudDriveFile extends GenericDriveFile {

    @SerializedName("Id")
    private String id;

    @SerializedName("Type")
    private int type;

    public CloudDriveFile() {
    }

    /**
     * super(in) must run first because writeToParcel writes the parent's fields before id and
     * type.
     */
    CloudDriveFile(Parcel in) {
        super(in);
        id = in.readString();
        type = in.readInt();
    }

    /**
     * The server id stands in as the path, so lookups by path use the id.
     */
    @Override
    public String getPath() {
        return id;
    }

    @Override
    public boolean isFile() {
        // type 1 marks a file
        return type == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first so the Parcel constructor can read them in the same
        // order.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeInt(type);
    }

    public static final Parcelable.Creator<CloudDriveFile> CREATOR = new Parcelable.Creator<CloudDriveFile>() {
        @Override
        public CloudDriveFile createFromParcel(Parcel in) {
            return new CloudDriveFile(in);
        }

        @Override
        public CloudDriveFile[] newArray(int size) {
            return new CloudDriveFile[size];
        }
    };
}
