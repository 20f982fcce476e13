/*
 * Maps a token response body onto Token with a fresh default Gson on each call.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.login.Token;
import com.google.gson.Gson;

public class TokenParser implements ApiParser<Token> {

    @Override
    public Token parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, Token.class);
    }
}
