/*
 * Holds a token reply where Gson reads the JSON object under the key "Response" into a
 * GoogleToken. Status and message values go to BaseTokenResponse through the four-argument
 * constructor.
 */
package com.milanor.launchpad.model.drive.google;

import com.milanor.launchpad.model.drive.base.BaseTokenResponse;
import com.google.gson.annotations.SerializedName;

public class GoogleTokenResponse extends BaseTokenResponse{

    @SerializedName("Response")
    private GoogleToken googleToken;

    public GoogleTokenResponse() {
    }

    public GoogleTokenResponse(GoogleToken googleToken) {
        this.googleToken = googleToken;
    }

    public GoogleTokenResponse(int status, String response_message, String response_status, GoogleToken googleToken) {
        super(status, response_message, response_status);
        this.googleToken = googleToken;
    }

    public GoogleToken getGoogleToken() {
        return googleToken;
    }

    /**
     * Replaces the held token in place; a null argument is stored as is, and getGoogleToken then
     * returns null.
     */
    public void setGoogleToken(GoogleToken googleToken) {
        this.googleToken = googleToken;
    }
}
