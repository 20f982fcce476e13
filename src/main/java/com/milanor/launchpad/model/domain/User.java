/*
 * Holds one user's account and session fields, filled either by Gson from a JSON response or from
 * the current row of a database cursor. The cursor constructor reads the same eleven column names
 * that toContentValues writes, so a User saved as a row and read back gets every field restored.
 * Several fields accept a second JSON key name, so one class can parse more than one response
 * shape. Apart from these two conversions, the class is plain getters and setters with no checks.
 */
package com.milanor.launchpad.model.domain;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("UserId")
    private String userId;

    @SerializedName("BuildingId")
    private String buildingId;

    /**
     * Gson fills this from either "GWSToken" or "gwstoken", so responses that spell the key in
     * lower case still parse; the two TWS fields below work the same way.
     */
    @SerializedName(value = "GWSToken", alternate = "gwstoken")
    private String GWSToken;

    /**
     * Kept as a String exactly as the JSON gives it; nothing here parses it into a number.
     */
    @SerializedName("NoofExpireDayLeft")
    private String noofExpireDayLeft;

    /**
     * Filled from "ProfilePicUrl" or, in other responses, from "ImagePath".
     */
    @SerializedName(value = "ProfilePicUrl", alternate = "ImagePath")
    private String profilePicUrl;

    @SerializedName("RoleLevel")
    private int roleLevel;

    @SerializedName(value = "TWSToken", alternate = "twstoken")
    private String TWSToken;

    @SerializedName(value = "TWSUrl", alternate = "twsurl")
    private String TWSUrl;

    @SerializedName("TenantId")
    private String tenantId;

    @SerializedName(value = "UserDisplayName", alternate = "DisplayName")
    private String userDisplayName;

    /**
     * With no annotation, Gson matches this only by the field name itself; in the database it
     * lives in the "domain_name" column.
     */
    private String userDomainName;

    public User() {
    }

    /**
     * The cursor must already be positioned on a row, and its projection must include all eleven
     * columns that toContentValues writes, because every index found here is used without a check.
     */
    public User(Cursor cursor) {
        int idIdx = cursor.getColumnIndex("id");
        int buildingIdIdx = cursor.getColumnIndex("building_id");
        int gwsTokenIdx = cursor.getColumnIndex("gws_token");
        int noofExpireDayLeftIdx = cursor.getColumnIndex("noof_expire_day_left");
        int profilePicUrlIdx = cursor.getColumnIndex("profile_pic_url");
        int roleLevelIdx = cursor.getColumnIndex("role_level");
        int twsTokenIdx = cursor.getColumnIndex("tws_token");
        int twsUrlIdx = cursor.getColumnIndex("tws_url");
        int tenantIdIdx = cursor.getColumnIndex("tenant_id");
        int userDisplayNameIdx = cursor.getColumnIndex("user_display_name");
        int domainNameIndex = cursor.getColumnIndex("domain_name");

        userId = cursor.getString(idIdx);
        buildingId = cursor.getString(buildingIdIdx);
        GWSToken = cursor.getString(gwsTokenIdx);
        noofExpireDayLeft = cursor.getString(noofExpireDayLeftIdx);
        profilePicUrl = cursor.getString(profilePicUrlIdx);
        // Read as an int, unlike the other fields, to match the int value that toContentValues
        // stores.
        roleLevel = cursor.getInt(roleLevelIdx);
        TWSToken = cursor.getString(twsTokenIdx);
        TWSUrl = cursor.getString(twsUrlIdx);
        tenantId = cursor.getString(tenantIdIdx);
        userDisplayName = cursor.getString(userDisplayNameIdx);
        userDomainName = cursor.getString(domainNameIndex);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String mUserId) {
        this.userId = mUserId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String mBuildingId) {
        this.buildingId = mBuildingId;
    }

    public String getGWSToken() {
        return GWSToken;
    }

    public void setGWSToken(String mGWSToken) {
        this.GWSToken = mGWSToken;
    }

    public String getNoofExpireDayLeft() {
        return noofExpireDayLeft;
    }

    public void setNoofExpireDayLeft(String mNoofExpireDayLeft) {
        this.noofExpireDayLeft = mNoofExpireDayLeft;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String mProfilePicUrl) {
        this.profilePicUrl = mProfilePicUrl;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int mRoleLevel) {
        this.roleLevel = mRoleLevel;
    }

    public String getTWSToken() {
        return TWSToken;
    }

    public void setTWSToken(String mTWSToken) {
        this.TWSToken = mTWSToken;
    }

    /**
     * True only for a non-null, non-empty token: null and "" both give false, while " " gives true
     * because nothing trims it.
     */
    public boolean hasTWSToken() {
        return TWSToken != null && !TWSToken.isEmpty();
    }

    public String getTWSUrl() {
        return TWSUrl;
    }

    public void setTWSUrl(String mTWSUrl) {
        this.TWSUrl = mTWSUrl;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String mTenantId) {
        this.tenantId = mTenantId;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public void setUserDisplayName(String mUserDisplayName) {
        this.userDisplayName = mUserDisplayName;
    }

    public String getUserDomainName() {
        return userDomainName;
    }

    public void setUserDomainName(String userDomainName) {
        this.userDomainName = userDomainName;
    }

    /**
     * Builds a row keyed by the column names the cursor constructor reads, so insert, query and
     * new User(cursor) round-trip every field; null string fields are put as null values.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();

        cv.put("id", userId);
        cv.put("building_id", buildingId);
        cv.put("gws_token", GWSToken);
        cv.put("noof_expire_day_left", noofExpireDayLeft);
        cv.put("profile_pic_url", profilePicUrl);
        cv.put("role_level", roleLevel);
        cv.put("tws_token", TWSToken);
        cv.put("tws_url", TWSUrl);
        cv.put("tenant_id", tenantId);
        cv.put("user_display_name", userDisplayName);
        cv.put("domain_name", userDomainName);

        return cv;
    }
}
