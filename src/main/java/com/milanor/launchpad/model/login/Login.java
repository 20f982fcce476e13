package com.milanor.launchpad.model.login;

import com.milanor.launchpad.model.domain.User;
import com.google.gson.annotations.SerializedName;

/**
 * Gson target for a user name and password login; ResultCode "1" means the user was signed in.
 */
public class Login {

    @SerializedName("ResultCode")
    private String resultCode;
    @SerializedName("ResultDescription")
    private String resultDescription;
    @SerializedName("UserDetails")
    private User user;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDescription() {
        return resultDescription;
    }

    public User getUser() {
        return user;
    }
}
