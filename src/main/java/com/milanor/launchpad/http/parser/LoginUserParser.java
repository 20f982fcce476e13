/*
 * Maps a login response body onto Login with a fresh default Gson on each call.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.login.Login;
import com.google.gson.Gson;

public class LoginUserParser implements ApiParser<Login> {

    @Override
    public Login parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, Login.class);
    }
}
