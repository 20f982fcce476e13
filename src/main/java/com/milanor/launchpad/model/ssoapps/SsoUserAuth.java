/*
 * Holds one authentication entry of an SSO extension: an id, a name and a redirect URL read from
 * JSON, plus login form details (field ids and values for username, password and submit) that
 * carry no @Expose and are set through setters. All nine fields, password included, are written in
 * writeToParcel and restored by the Parcel constructor. The two must keep the same order, since a
 * Parcel is read by position.
 */
package com.milanor.launchpad.model.ssoapps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SsoUserAuth implements Parcelable {
    public static final Creator<SsoUserAuth> CREATOR = new Creator<SsoUserAuth>() {
        @Override
        public SsoUserAuth createFromParcel(Parcel in) {
            return new SsoUserAuth(in);
        }

        @Override
        public SsoUserAuth[] newArray(int size) {
            return new SsoUserAuth[size];
        }
    };
    @Expose
    @SerializedName("auth_id")
    private long authId;
    @Expose
    @SerializedName("auth_name")
    private String authName;
    @Expose
    @SerializedName("redirect_url")
    private String redirectUrl;
    private String loginUsernameFieldId;
    private String loginUsername;
    private String loginPasswordFiledId;
    private String loginPassword;
    private String submitFieldId;
    private String submitValue;

    public SsoUserAuth() {
    }

    /**
     * Reads authId, authName and redirectUrl, then the username field id, username, password field
     * id, password, submit field id and submit value, mirroring writeToParcel. Swapping two string
     * reads would silently exchange their values rather than fail.
     */
    SsoUserAuth(Parcel in) {
        authId = in.readLong();
        authName = in.readString();
        redirectUrl = in.readString();
        loginUsernameFieldId = in.readString();
        loginUsername = in.readString();
        loginPasswordFiledId = in.readString();
        loginPassword = in.readString();
        submitFieldId = in.readString();
        submitValue = in.readString();
    }

    public long getAuthId() {
        return authId;
    }

    public void setAuthId(long authId) {
        this.authId = authId;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getLoginUsername() {
        return loginUsername;
    }

    public void setLoginUsername(String loginUsername) {
        this.loginUsername = loginUsername;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public String getLoginUsernameFieldId() {
        return loginUsernameFieldId;
    }

    public void setLoginUsernameFieldId(String loginUsernameFieldId) {
        this.loginUsernameFieldId = loginUsernameFieldId;
    }

    public String getLoginPasswordFiledId() {
        return loginPasswordFiledId;
    }

    public void setLoginPasswordFiledId(String loginPasswordFiledId) {
        this.loginPasswordFiledId = loginPasswordFiledId;
    }

    public String getSubmitFieldId() {
        return submitFieldId;
    }

    public void setSubmitFieldId(String submitFieldId) {
        this.submitFieldId = submitFieldId;
    }

    public String getSubmitValue() {
        return submitValue;
    }

    public void setSubmitValue(String submitValue) {
        this.submitValue = submitValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // authId is the only long; writing it first and reading it first with readLong keeps the
        // string reads that follow aligned.
        dest.writeLong(authId);
        dest.writeString(authName);
        dest.writeString(redirectUrl);
        dest.writeString(loginUsernameFieldId);
        dest.writeString(loginUsername);
        dest.writeString(loginPasswordFiledId);
        dest.writeString(loginPassword);
        dest.writeString(submitFieldId);
        dest.writeString(submitValue);
    }
}
