/*
 * Defines the user table schema and the operations to store, read and remove the user and to
 * change its profile picture URL.
 */
package com.milanor.launchpad.db;

import com.milanor.launchpad.model.domain.User;

public interface UserDb {

    String TABLE = "user";

    /**
     * ID is a text primary key, so inserting a second row with the same ID conflicts.
     */
    String ID = "id";
    String BUILDING_ID = "building_id";
    String GWS_TOKEN = "gws_token";
    String NOOF_EXPIRE_DAY_LEFT = "noof_expire_day_left";
    String PROFILE_PIC_URL = "profile_pic_url";
    String ROLE_LEVEL = "role_level";
    String TWS_TOKEN = "tws_token";
    String TWS_URL = "tws_url";
    String TENANT_ID = "tenant_id";
    String USER_DISPLAY_NAME = "user_display_name";
    String USER_DOMAIN_NAME = "domain_name";

    /**
     * Every column except ROLE_LEVEL is declared text, so NOOF_EXPIRE_DAY_LEFT is stored and read
     * back as a string.
     */
    String CREATE = "create table if not exists " + TABLE + "("
            + ID + " text primary key, "
            + BUILDING_ID + " text, "
            + GWS_TOKEN + " text,"
            + NOOF_EXPIRE_DAY_LEFT + " text,"
            + PROFILE_PIC_URL + " text,"
            + ROLE_LEVEL + " integer,"
            + TWS_TOKEN + " text,"
            + TWS_URL + " text,"
            + TENANT_ID + " text,"
            + USER_DISPLAY_NAME + " text, "
            + USER_DOMAIN_NAME + " text"
            + ");";

    void createUser(User user);

    void deleteUser();

    User getUser();

    void setUserProfilePic(String profilePicUrl);
}
