/*
 * Maps a user domains response body onto UserDomains with a fresh default Gson on each call.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.login.UserDomains;
import com.google.gson.Gson;

public class UserDomainsParser implements ApiParser<UserDomains> {

    @Override
    public UserDomains parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, UserDomains.class);
    }
}
