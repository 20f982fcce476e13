/*
 * Holds one poll answer parsed from JSON, with its id, text, position and vote count, and moves it
 * between components as a Parcelable. Only the text can be changed after parsing.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One answer of a poll with its display order and the number of votes it got.
 */
public class PollOption implements Parcelable {
    @SerializedName("option_id")
    private long id;
    @SerializedName("option")
    private String option;
    /**
     * Position of this answer when the poll is shown, as sent by the server under "option_order".
     */
    @SerializedName("option_order")
    private int order;
    /**
     * Vote count, read from the JSON key "result"; it stays 0 when the key is absent.
     */
    @SerializedName("result")
    private int result;

    public PollOption() {}

    public long getId() {
        return id;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String value) {
        this.option = value;
    }

    public int getOrder() {
        return order;
    }

    public int getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeLong(id);
        out.writeString(option);
        out.writeInt(order);
        out.writeInt(result);
    }

    public static final Parcelable.Creator<PollOption> CREATOR = new Parcelable.Creator<PollOption>() {
        public PollOption createFromParcel(Parcel in) {
            return new PollOption(in);
        }

        public PollOption[] newArray(int size) {
            return new PollOption[size];
        }
    };

    PollOption(Parcel in) {
        id = in.readLong();
        option = in.readString();
        order = in.readInt();
        result = in.readInt();
    }
}
