/*
 * Carries one pass/fail flag that is set in the constructor and only read afterwards.
 */
package com.milanor.launchpad.model.events;

public class AdfsAuthenticationEvent {
    private boolean success;

    public AdfsAuthenticationEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
