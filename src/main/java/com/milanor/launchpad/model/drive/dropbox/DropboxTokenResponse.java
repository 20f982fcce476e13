/*
 * Holds a token reply where Gson reads the JSON object under the key "Response" into a
 * DropboxToken, and the four-argument constructor hands status and message values to
 * BaseTokenResponse.
 */
package com.milanor.launchpad.model.drive.dropbox;

import com.milanor.launchpad.model.drive.base.BaseTokenResponse;
import com.google.gson.annotations.SerializedName;

public class DropboxTokenResponse extends BaseTokenResponse{

    @SerializedName("Response")
    private DropboxToken dropboxToken;

    /**
     * Empty so Gson can create the instance before it fills fields from JSON.
     */
    public DropboxTokenResponse() {
    }

    public DropboxTokenResponse(DropboxToken dropboxToken) {
        this.dropboxToken = dropboxToken;
    }

    public DropboxTokenResponse(int status, String response_message, String response_status, DropboxToken dropboxToken) {
        super(status, response_message, response_status);
        this.dropboxToken = dropboxToken;
    }

    public DropboxToken getDropboxToken() {
        return dropboxToken;
    }
}
