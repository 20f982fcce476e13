package com.milanor.launchpad.model.drive.cloudDrive;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.tallalio.cloud.integration.model.base.CloudFile;

/**
 * Base of the files listed by the cloud drive and school network endpoints; holds the name they
 * share. Subclasses write their own fields after this one.
 */
public abstract class GenericDriveFile implements CloudFile {

    @SerializedName("Name")
    private String name;

    public GenericDriveFile() {
    }

    GenericDriveFile(Parcel in) {
        name = in.readString();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
