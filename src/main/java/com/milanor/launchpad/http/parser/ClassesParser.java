/*
 * Maps a classes list response body onto ClassesResponse with a fresh default Gson on each call.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.ClassesResponse;
import com.google.gson.Gson;

public class ClassesParser implements ApiParser<ClassesResponse> {

    @Override
    public ClassesResponse parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, ClassesResponse.class);
    }
}
