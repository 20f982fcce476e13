package com.milanor.launchpad.model.events;

/**
 * User name and password entered for an HTTP authentication challenge.
 */
public class HttpAuthenticationEvent {
    private String username;
    private String password;

    public HttpAuthenticationEvent(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
