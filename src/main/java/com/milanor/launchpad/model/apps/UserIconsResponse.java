/*
 * Gson target for a response whose "icons" array becomes a list of UserIconModel; the list stays
 * empty when the key is missing.
 */
package com.milanor.launchpad.model.apps;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserIconsResponse {
    @SerializedName("icons")
    private ArrayList<UserIconModel> icons = new ArrayList<>();

    public ArrayList<UserIconModel> getIcons() {
        return icons;
    }
}
