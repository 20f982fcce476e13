package com.milanor.launchpad.model.apps;

import com.google.gson.annotations.SerializedName;

/**
 * An avatar the user can pick as profile picture.
 */
public class UserIconModel {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
