/*
 * Describes a single sign-on extension for an app: status and message, ids, name and image, login
 * and logout URLs, scripts and delays around authentication, a list of SsoSelector entries and a
 * list of SsoUserAuth entries. Gson fills it from snake_case JSON keys, and it travels between
 * Android components as a Parcelable. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, because a Parcel carries values by position only; a new field must be
 * added at the same place in both.
 */
package com.milanor.launchpad.model.ssoapps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SsoExtension implements Parcelable {
    public static final Creator<SsoExtension> CREATOR = new Creator<SsoExtension>() {
        @Override
        public SsoExtension createFromParcel(Parcel in) {
            return new SsoExtension(in);
        }

        @Override
        public SsoExtension[] newArray(int size) {
            return new SsoExtension[size];
        }
    };
    @Expose
    private int status;
    @Expose
    private String message;
    @Expose
    @SerializedName("app_id")
    private long appId;
    private long classId = -1;
    @Expose
    private String name;
    @Expose
    private String image;
    @Expose
    @SerializedName("extension_id")
    private long extensionId;
    @Expose
    @SerializedName("login_url")
    private String loginUrl;
    @Expose
    @SerializedName("logout_url")
    private String logoutUrl;
    @Expose
    @SerializedName("no_iframe_for_logout")
    private int noIFrameForLogout;
    @Expose
    @SerializedName("pre_auth_script")
    private String preAuthScript;
    @Expose
    @SerializedName("post_auth_script")
    private String postAuthScript;
    @Expose
    @SerializedName("preauth_delay")
    private long preAuthDelay;
    @Expose
    @SerializedName("postauth_delay")
    private long postAuthDelay;
    /**
     * Initialized empty so getSelectors returns a list even when the JSON omits selectors, and so
     * readTypedList in the Parcel constructor has a non-null list to fill.
     */
    @Expose
    private List<SsoSelector> selectors = new ArrayList<>();
    private List<SsoUserAuth> userauth = new ArrayList<>();

    public SsoExtension() {
    }

    SsoExtension(Parcel in) {
        status = in.readInt();
        message = in.readString();
        appId = in.readLong();
        classId = in.readLong();
        name = in.readString();
        image = in.readString();
        extensionId = in.readLong();
        loginUrl = in.readString();
        logoutUrl = in.readString();
        noIFrameForLogout = in.readInt();
        preAuthScript = in.readString();
        postAuthScript = in.readString();
        preAuthDelay = in.readLong();
        postAuthDelay = in.readLong();
        // Both lists are read last, selectors before userauth, matching writeToParcel;
        // readTypedList fills the lists created by the field initializers.
        in.readTypedList(selectors, SsoSelector.CREATOR);
        in.readTypedList(userauth, SsoUserAuth.CREATOR);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getExtensionId() {
        return extensionId;
    }

    public void setExtensionId(long extensionId) {
        this.extensionId = extensionId;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public void setLogoutUrl(String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }

    public int getNoIFrameForLogout() {
        return noIFrameForLogout;
    }

    public void setNoIFrameForLogout(int noIFrameForLogout) {
        this.noIFrameForLogout = noIFrameForLogout;
    }

    public String getPreAuthScript() {
        return preAuthScript;
    }

    public void setPreAuthScript(String preAuthScript) {
        this.preAuthScript = preAuthScript;
    }

    public String getPostAuthScript() {
        return postAuthScript;
    }

    public void setPostAuthScript(String postAuthScript) {
        this.postAuthScript = postAuthScript;
    }

    public long getPreAuthDelay() {
        return preAuthDelay;
    }

    public void setPreAuthDelay(long preAuthDelay) {
        this.preAuthDelay = preAuthDelay;
    }

    public long getPostAuthDelay() {
        return postAuthDelay;
    }

    public void setPostAuthDelay(long postAuthDelay) {
        this.postAuthDelay = postAuthDelay;
    }

    /**
     * Returns the held list itself, so changes a caller makes show up in this object and in what
     * writeToParcel writes.
     */
    public List<SsoSelector> getSelectors() {
        return selectors;
    }

    public void setSelectors(List<SsoSelector> selectors) {
        this.selectors = selectors;
    }

    public List<SsoUserAuth> getUserauth() {
        return userauth;
    }

    public void setUserauth(List<SsoUserAuth> userauth) {
        this.userauth = userauth;
    }

    /**
     * Appends to whichever list is currently held, including one installed by setUserauth.
     */
    public void addUserAuth(SsoUserAuth userAuth) {
        userauth.add(userAuth);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(message);
        dest.writeLong(appId);
        dest.writeLong(classId);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeLong(extensionId);
        dest.writeString(loginUrl);
        dest.writeString(logoutUrl);
        dest.writeInt(noIFrameForLogout);
        dest.writeString(preAuthScript);
        dest.writeString(postAuthScript);
        dest.writeLong(preAuthDelay);
        dest.writeLong(postAuthDelay);
        // writeTypedList writes the list size and then each element through its own writeToParcel,
        // which SsoSelector.CREATOR and SsoUserAuth.CREATOR must read back in the same layout.
        dest.writeTypedList(selectors);
        dest.writeTypedList(userauth);
    }
}
