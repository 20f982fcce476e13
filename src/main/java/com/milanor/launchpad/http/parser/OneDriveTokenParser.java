/*
 * Maps a OneDrive token response body onto OneDriveTokenResponse with a default Gson built anew
 * for each parse.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.drive.onedrive.OneDriveTokenResponse;
import com.google.gson.Gson;

public class OneDriveTokenParser implements ApiParser<OneDriveTokenResponse> {

    @Override
    public OneDriveTokenResponse parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, OneDriveTokenResponse.class);
    }
}
