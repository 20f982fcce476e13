/*
 * Maps a poll creation reply onto PollCreateResponse with a Gson that reads every PollOption
 * through PollOptionAdapter.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.PollCreateResponse;
import com.milanor.launchpad.model.classes.PollOption;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class PollCreateResponseParser implements ApiParser<PollCreateResponse> {

    @Override
    public PollCreateResponse parse(String data) {

        GsonBuilder gsonBuilder = new GsonBuilder();

        // Without this adapter, Gson would expect each option as a JSON object rather than a bare
        // string.
        gsonBuilder.registerTypeAdapter(PollOption.class, new PollOptionAdapter());

        Gson gson = gsonBuilder.create();

        return gson.fromJson(data, PollCreateResponse.class);
    }
}
