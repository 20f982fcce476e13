/*
 * Maps a messages list response body onto MessagesResponse with a fresh default Gson on each call.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.MessagesResponse;
import com.google.gson.Gson;

public class MessagesParser implements ApiParser<MessagesResponse> {

    @Override
    public MessagesResponse parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, MessagesResponse.class);
    }
}
