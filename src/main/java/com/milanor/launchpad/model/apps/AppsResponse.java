/*
 * Gson fills this from a response whose "apps" array becomes the list of AppModel items.
 */
package com.milanor.launchpad.model.apps;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppsResponse {
    @SerializedName("apps")
    private List<AppModel> apps;

    public List<AppModel> getApps() {
        return apps;
    }
}
