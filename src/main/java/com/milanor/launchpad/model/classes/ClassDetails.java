/*
 * Holds the current user's owner flag for one class, read from JSON by Gson and passed between
 * Android components as a Parcelable whose parcel carries only that one int.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Details of one class for the current user; only 1 in IsClassOwner makes the user its owner.
 */
public class ClassDetails implements Parcelable {
    @SerializedName("IsClassOwner")
    private int classOwner;

    public ClassDetails() {}

    public boolean isClassOwner() {
        // Any value other than 1 reads as not owner, including the default 0 that stays when the
        // JSON has no IsClassOwner key.
        return classOwner == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(classOwner);
    }

    public static final Parcelable.Creator<ClassDetails> CREATOR = new Parcelable.Creator<ClassDetails>() {
        public ClassDetails createFromParcel(Parcel in) {
            return new ClassDetails(in);
        }

        public ClassDetails[] newArray(int size) {
            return new ClassDetails[size];
        }
    };

    ClassDetails(Parcel in) {
        classOwner = in.readInt();
    }
}
