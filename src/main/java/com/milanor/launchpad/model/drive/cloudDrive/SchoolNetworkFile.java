/*
 * Represents one entry of a school network listing, parsed by Gson and passed between components
 * as a Parcelable. An entry counts as a file only when it has no folder type and is not marked as
 * a directory. In a Parcel, the char and boolean are stored as a one-character string and an int.
 * Reads follow the write order: parent fields first, then path, folder type and directory flag.
 */
package com.milanor.launchpad.model.drive.cloudDrive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SchoolNetworkFile extends GenericDriveFile {

    @SerializedName("DocumentKey")
    private String path;

    /**
     * Stays '\0' when the JSON has no "FolderType", which isFile treats as having no folder type.
     */
    @SerializedName("FolderType")
    private char folderType;

    @SerializedName("IsDirectory")
    private boolean directory;

    public SchoolNetworkFile() {
    }

    SchoolNetworkFile(Parcel in) {
        super(in);
        path = in.readString();
        String folderTypeValue = in.readString();
        // writeToParcel always writes a one-character string, so charAt(0) recovers the char,
        // including '\0'.
        folderType = folderTypeValue.charAt(0);
        int isDirectoryValue = in.readInt();
        // 1 gives true; any other value gives false.
        directory = isDirectoryValue == 1;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean isFile() {
        // Both tests must pass: folderType 'S' with directory false, or '\0' with directory true,
        // each give false.
        return folderType == '\0' && !directory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(path);
        // The char is stored as a String because it is written as a one-character string and
        // restored with charAt(0).
        dest.writeString(String.valueOf(folderType));
        // The boolean is stored as 1 or 0, which the Parcel constructor compares against 1.
        dest.writeInt(directory ? 1 : 0);
    }

    public static final Parcelable.Creator<SchoolNetworkFile> CREATOR = new Parcelable.Creator<SchoolNetworkFile>() {
        @Override
        public SchoolNetworkFile createFromParcel(Parcel in) {
            return new SchoolNetworkFile(in);
        }

        @Override
        public SchoolNetworkFile[] newArray(int size) {
            return new SchoolNetworkFile[size];
        }
    };
}
