/*
 * Carries a user's domain name and domain, mapped by Gson from the JSON keys "DN" and "Domain",
 * and passed between Android components as a Parcelable. The package-private Parcel constructor
 * reads the two strings in the order writeToParcel writes them, domainName then domain; reversing
 * the order on either side swaps the values without any error.
 */
package com.milanor.launchpad.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserDomainName implements Parcelable {

    public static final Creator<UserDomainName> CREATOR = new Creator<UserDomainName>() {
        @Override
        public UserDomainName createFromParcel(Parcel in) {
            return new UserDomainName(in);
        }

        @Override
        public UserDomainName[] newArray(int size) {
            return new UserDomainName[size];
        }
    };

    @SerializedName("DN")
    private String domainName;
    @SerializedName("Domain")
    private String domain;

    public UserDomainName() {
    }

    UserDomainName(Parcel in) {
        domainName = in.readString();
        domain = in.readString();
    }

    public String getDomainName() {
        return domainName;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(domainName);
        dest.writeString(domain);
    }
}
