package com.milanor.launchpad.model.events.base;

import com.android.volley.VolleyError;

/**
 * Carries the VolleyError of a failed request.
 */
public class ErrorEvent {
    private VolleyError error;

    public ErrorEvent(VolleyError error) {
        this.error = error;
    }

    public VolleyError getError() {
        return error;
    }
}
