/*
 * Turns the three int permission flags in a message's JSON into boolean checks and carries them
 * across Android parcels as three ints.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * What the current user may do with a message; each flag is granted only when it equals 1.
 */
public class Permissions implements Parcelable {
    @SerializedName("can_edit_delete")
    private int editDelete;
    @SerializedName("can_vote")
    private int vote;
    @SerializedName("can_reply")
    private int reply;

    public Permissions() {}

    public boolean hasEditDeletePermission() {
        // A missing key leaves the default 0, so an absent flag denies the action.
        return editDelete == 1;
    }

    public boolean hasVotePermission() {
        return vote == 1;
    }

    public boolean hasReplyPermission() {
        return reply == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // The order editDelete, vote, reply must match the Parcel constructor; swapping two would
        // grant the wrong permission after unparcelling.
        out.writeInt(editDelete);
        out.writeInt(vote);
        out.writeInt(reply);
    }

    public static final Parcelable.Creator<Permissions> CREATOR = new Parcelable.Creator<Permissions>() {
        public Permissions createFromParcel(Parcel in) {
            return new Permissions(in);
        }

        public Permissions[] newArray(int size) {
            return new Permissions[size];
        }
    };

    Permissions(Parcel in) {
        editDelete = in.readInt();
        vote = in.readInt();
        reply = in.readInt();
    }
}
