package com.milanor.launchpad.http;

import com.milanor.launchpad.model.UserManager;

/**
 * Supplies the signed-in user's token for authenticated requests.
 */
public class HttpAuthenticator {

    private UserManager userManager;

    public HttpAuthenticator(UserManager userManager) {
        this.userManager = userManager;
    }

    /**
     * Returns null when no user is signed in.
     */
    public String getAuthToken() {
        return userManager.isLoggedIn() ? userManager.getAuthToken() : null;
    }
}
