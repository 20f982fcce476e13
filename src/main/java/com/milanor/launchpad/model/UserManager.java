package com.milanor.launchpad.model;

import com.milanor.launchpad.model.domain.User;

/**
 * Access to the single stored user and its auth token.
 */
public interface UserManager {
    /**
     * Logs out User
     */
    void logoutUser();

    /**
     * Returns the current logged in user
     * @return current logged in user
     */
    User getUser();

    /**
     * Sets the current logged in user
     * @param user the current user to store
     */
    void setUser(User user);

    /**
     * Returns the authorization token for current User
     * @return authorization token of current user
     */
    String getAuthToken();

    /**
     * Returns the logged in state of current user
     * @return true if the user is logged in, otherwise false.
     */
    boolean isLoggedIn();

    /**
     * sets the profile picture of user
     * @param profilePicUrl profile picture of user
     */
    void setUserProfilePic(String profilePicUrl);
}
