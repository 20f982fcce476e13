/*
 * Holds a token reply where Gson maps the JSON object under the key "Response" onto a
 * OneDriveToken. The four-argument constructor passes status and both message strings up to
 * BaseTokenResponse.
 */
package com.milanor.launchpad.model.drive.onedrive;

import com.milanor.launchpad.model.drive.base.BaseTokenResponse;
import com.google.gson.annotations.SerializedName;

public class OneDriveTokenResponse extends BaseTokenResponse{

    @SerializedName("Response")
    private OneDriveToken oneDriveToken;

    /**
     * Left empty so Gson can build the object and then set its fields from the parsed JSON.
     */
    public OneDriveTokenResponse() {
    }

    public OneDriveTokenResponse(OneDriveToken oneDriveToken) {
        this.oneDriveToken = oneDriveToken;
    }

    public OneDriveTokenResponse(int status, String response_message, String response_status, OneDriveToken oneDriveToken) {
        super(status, response_message, response_status);
        this.oneDriveToken = oneDriveToken;
    }

    public OneDriveToken getOneDriveToken() {
        return oneDriveToken;
    }

    /**
     * Overwrites the held token; whatever is passed, null included, is what getOneDriveToken
     * returns next.
     */
    public void setOneDriveToken(OneDriveToken oneDriveToken) {
        this.oneDriveToken = oneDriveToken;
    }
}
