/*
 * Maps a notes response body onto NotesResponse with a default Gson built anew on each call.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.notes.NotesResponse;
import com.google.gson.Gson;

public class NotesParser implements ApiParser<NotesResponse> {

    @Override
    public NotesResponse parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, NotesResponse.class);
    }
}
