/*
 * Maps a folders response body onto FoldersResponse with a default Gson built anew on each call.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.FoldersResponse;
import com.google.gson.Gson;

public class FoldersParser implements ApiParser<FoldersResponse> {

    @Override
    public FoldersResponse parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, FoldersResponse.class);
    }
}
