/*
 * Maps a lesson details response body onto LessonDetailsResponse with a fresh default Gson,
 * matching keys to field names.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.LessonDetailsResponse;
import com.google.gson.Gson;

public class LessonDetailsParser implements ApiParser<LessonDetailsResponse> {

    @Override
    public LessonDetailsResponse parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, LessonDetailsResponse.class);
    }
}
