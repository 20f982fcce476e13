/*
 * Carries one login Token, kept in a field named response and read back through getResponse.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.login.Token;

public class TokenLoginEvent {

    private Token response;

    public TokenLoginEvent(Token response) {
        this.response = response;
    }

    public Token getResponse() {
        return response;
    }
}
