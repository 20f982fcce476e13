/*
 * Maps a school code response body onto SchoolCode with a fresh default Gson on each call.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.login.SchoolCode;
import com.google.gson.Gson;

public class SchoolCodeParser implements ApiParser<SchoolCode> {

    @Override
    public SchoolCode parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, SchoolCode.class);
    }
}
