/*
 * Maps a user icons response body onto UserIconsResponse with a default Gson built anew for each
 * parse.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.apps.UserIconsResponse;
import com.google.gson.Gson;

public class UserIconsParser implements ApiParser<UserIconsResponse> {

    @Override
    public UserIconsResponse parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, UserIconsResponse.class);
    }
}
