/*
 * Carries a string tag and a Bundle of extra values, both fixed at construction. A receiver can
 * branch on the tag and read values from the Bundle.
 */
package com.milanor.launchpad.model.events;

import android.os.Bundle;

public class DeleteConfirmationEvent {
    private String tag;

    private Bundle data;

    public DeleteConfirmationEvent(String tag, Bundle data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getData() {
        return data;
    }
}
