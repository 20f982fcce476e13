/*
 * Maps an app icons response body onto AppIconsResponse with a fresh default Gson, matching keys
 * to field names.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.apps.AppIconsResponse;
import com.google.gson.Gson;

public class AppIconsParser implements ApiParser<AppIconsResponse> {

    @Override
    public AppIconsResponse parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, AppIconsResponse.class);
    }
}
