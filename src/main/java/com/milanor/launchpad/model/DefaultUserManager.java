/*
 * Implements UserManager by passing every call through to a UserDb, so the stored user record
 * alone decides login state and supplies the auth token.
 */
package com.milanor.launchpad.model;

import com.milanor.launchpad.db.UserDb;
import com.milanor.launchpad.model.domain.User;

public class DefaultUserManager implements UserManager {

    private UserDb userDb;

    public DefaultUserManager(UserDb userDb){
        this.userDb = userDb;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void logoutUser() {
        userDb.deleteUser();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public User getUser() {
        return userDb.getUser();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUser(User user) {
        // Deletes the previous user first, so setting a user replaces the stored record instead of
        // adding a second one.
        logoutUser();
        //Create in database
        userDb.createUser(user);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAuthToken() {
        return getUser().getGWSToken();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLoggedIn() {
        User user = userDb.getUser();
        // Logged in means only that a user record exists; the token is not checked.
        return (user != null);
    }

    @Override
    public void setUserProfilePic(String profilePicUrl) {
        userDb.setUserProfilePic(profilePicUrl);
    }
}
