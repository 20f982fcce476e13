/*
 * Maps a lessons list response body onto LessonsResponse with a default Gson built anew per call.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.LessonsResponse;
import com.google.gson.Gson;

public class LessonsParser implements ApiParser<LessonsResponse> {

    @Override
    public LessonsResponse parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, LessonsResponse.class);
    }
}
