/*
 * Maps a Dropbox token response body onto DropboxTokenResponse with a default Gson built anew for
 * each parse.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.drive.dropbox.DropboxTokenResponse;
import com.google.gson.Gson;

public class DropboxTokenParser implements ApiParser<DropboxTokenResponse> {

    @Override
    public DropboxTokenResponse parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, DropboxTokenResponse.class);
    }
}
