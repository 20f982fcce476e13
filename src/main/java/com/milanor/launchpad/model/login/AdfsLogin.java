package com.milanor.launchpad.model.login;

import com.milanor.launchpad.model.domain.User;

/**
 * ADFS login result filled by AdfsLoginParser: status 0 carries only a message, any other status
 * the signed-in user.
 */
public class AdfsLogin {

    private int status;
    private String responseMessage;
    private User user;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
