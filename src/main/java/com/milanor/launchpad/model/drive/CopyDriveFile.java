/*
 * Bundles a Drive with a CloudFile so the pair can travel through a Parcel as one object. The
 * Drive enum is written as a Serializable and the CloudFile as a Parcelable. The Parcel
 * constructor must read the two values in the same order that writeToParcel writes them.
 */
package com.milanor.launchpad.model.drive;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallalio.cloud.integration.model.base.CloudFile;

public class CopyDriveFile implements Parcelable {

    private Drive drive;

    private CloudFile cloudFile;

    public CopyDriveFile(Drive drive, CloudFile cloudFile) {
        this.drive = drive;
        this.cloudFile = cloudFile;
    }

    /**
     * Reads drive first and cloudFile second, mirroring writeToParcel; changing one order without
     * the other misreads the data. The class loader is passed so the concrete CloudFile subclass
     * can be rebuilt.
     */
    CopyDriveFile(Parcel in) {
        drive = (Drive) in.readSerializable();
        cloudFile = in.readParcelable(getClass().getClassLoader());
    }

    public Drive getDrive() {
        return drive;
    }

    public CloudFile getCloudFile() {
        return cloudFile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(drive);
        dest.writeParcelable(cloudFile, flags);
    }

    public static final Creator<CopyDriveFile> CREATOR = new Creator<CopyDriveFile>() {
        @Override
        public CopyDriveFile createFromParcel(Parcel in) {
            return new CopyDriveFile(in);
        }

        @Override
        public CopyDriveFile[] newArray(int size) {
            return new CopyDriveFile[size];
        }
    };
}
