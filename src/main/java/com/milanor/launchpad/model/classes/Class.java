/*
 * Holds one class as Gson parses it from capitalized JSON keys, and carries it between components
 * as a Parcelable. writeToParcel and the Parcel constructor handle the five fields in the same
 * order: id, name, owner, description, modifiedOn. If the order differs, the values are read back
 * into the wrong fields.
 */
package com.milanor.launchpad.model.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.milanor.launchpad.model.Filterable;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A class the user belongs to, as listed by the classes endpoint.
 */
public class Class implements Parcelable, Filterable {
    @SerializedName("Id")
    private int id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Owner")
    private String owner;
    @SerializedName("Description")
    private String description;
    @SerializedName("ModifiedOn")
    private Date modifiedOn;

    /**
     * No-arg constructor used by Gson, which then fills the fields by reflection.
     */
    public Class() {}

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    public String getDescription() {
        return description;
    }

    public Date getModifiedOn() {
        return modifiedOn;
    }

    /**
     * Case-insensitive substring match on the name.
     */
    @Override
    public boolean matches(String query) {
        // A null name never matches. Both sides are lowercased with the default locale, so the
        // query "bio" matches "Biology 101".
        return name != null && name.toLowerCase().contains(query.toLowerCase());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(id);
        out.writeString(name);
        out.writeString(owner);
        out.writeString(description);
        // The Date goes through Java serialization, and a null Date is read back as null.
        out.writeSerializable(modifiedOn);
    }

    /**
     * The platform uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Class> CREATOR = new Parcelable.Creator<Class>() {
        public Class createFromParcel(Parcel in) {
            return new Class(in);
        }

        public Class[] newArray(int size) {
            return new Class[size];
        }
    };

    Class(Parcel in) {
        id = in.readInt();
        name = in.readString();
        owner = in.readString();
        description = in.readString();
        modifiedOn = (Date) in.readSerializable();
    }
}
