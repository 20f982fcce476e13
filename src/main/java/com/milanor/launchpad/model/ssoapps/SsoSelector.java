/*
 * Describes one SSO form field parsed by Gson, with its kind held as an enum, and passes it
 * between components as a Parcelable. The enum is parcelled by its constant name and restored with
 * valueOf, and a null type survives the round trip as a null string.
 */
package com.milanor.launchpad.model.ssoapps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One field of an SSO login form: sel names the field, type says what goes into it and value is
 * the fixed value of a submit field.
 */
public class SsoSelector implements Parcelable {
    public static final Creator<SsoSelector> CREATOR = new Creator<SsoSelector>() {
        @Override
        public SsoSelector createFromParcel(Parcel in) {
            return new SsoSelector(in);
        }

        @Override
        public SsoSelector[] newArray(int size) {
            return new SsoSelector[size];
        }
    };
    @Expose
    private String sel;
    @Expose
    private SelectorType type;
    @Expose
    private String value;

    public SsoSelector() {
    }

    SsoSelector(Parcel in) {
        sel = in.readString();
        String typeName = in.readString();
        // valueOf throws IllegalArgumentException for a name that matches no constant, so the
        // string written must be an exact constant name.
        type = typeName != null ? SelectorType.valueOf(typeName) : null;
        value = in.readString();
    }

    public String getSel() {
        return sel;
    }

    public SelectorType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sel);
        dest.writeString(type != null ? type.name() : null);
        dest.writeString(value);
    }

    /**
     * The SerializedName values map the JSON strings "text", "password" and "submit" to these
     * constants; Gson leaves type null for any other string.
     */
    public enum SelectorType {
        @SerializedName("text")
        TEXT,
        @SerializedName("password")
        PASSWORD,
        @SerializedName("submit")
        SUBMIT
    }
}
