/*
 * Holds the numeric status and the two response texts that the drive token answers share. Gson
 * fills them from JSON, or the three-argument constructor sets all of them at once.
 */
package com.milanor.launchpad.model.drive.base;

import com.google.gson.annotations.SerializedName;

/**
 * Status part shared by the drive token answers.
 */
public class BaseTokenResponse {

    @SerializedName("status")
    private int status;
    @SerializedName("response_message")
    private String responseMessage;
    @SerializedName("response_status")
    private String responseStatus;

    public BaseTokenResponse() {
    }

    public BaseTokenResponse(int status, String responseMessage, String responseStatus) {
        this.status = status;
        this.responseMessage = responseMessage;
        this.responseStatus = responseStatus;
    }
}
