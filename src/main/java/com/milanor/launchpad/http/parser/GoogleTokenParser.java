/*
 * Maps a Google token response body onto GoogleTokenResponse with a default Gson built anew for
 * each parse.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.drive.google.GoogleTokenResponse;
import com.google.gson.Gson;

public class GoogleTokenParser implements ApiParser<GoogleTokenResponse> {

    @Override
    public GoogleTokenResponse parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, GoogleTokenResponse.class);
    }
}
