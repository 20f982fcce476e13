package com.milanor.launchpad.model.base;

import com.google.gson.annotations.SerializedName;

/**
 * Plain API answer; status 1 means the call succeeded.
 */
public class BaseResponse {
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }
}
