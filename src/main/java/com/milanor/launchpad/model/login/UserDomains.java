/*
 * Gson target for a response carrying a result code, a result description and a list of
 * UserDomainName entries.
 */
package com.milanor.launchpad.model.login;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserDomains {

    @SerializedName("ResultCode")
    private String resultCode;
    @SerializedName("ResultDescription")
    private String resultDescription;
    /**
     * Starts empty, so a response without this key gives an empty list, not null.
     */
    @SerializedName("UserDomainList")
    private ArrayList<UserDomainName> userDomainLists = new ArrayList<>();

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDescription() {
        return resultDescription;
    }

    public ArrayList<UserDomainName> getUserDomainLists() {
        return userDomainLists;
    }
}
