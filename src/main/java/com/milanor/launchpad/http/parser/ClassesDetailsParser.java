/*
 * Maps a class details response body onto ClassesDetailsResponse with a default Gson built anew on
 * each call.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.ClassesDetailsResponse;
import com.google.gson.Gson;

public class ClassesDetailsParser implements ApiParser<ClassesDetailsResponse> {

    @Override
    public ClassesDetailsResponse parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, ClassesDetailsResponse.class);
    }
}
