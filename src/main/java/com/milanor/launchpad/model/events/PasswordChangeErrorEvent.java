/*
 * Wraps a VolleyError in ErrorEvent; receivers tell this case apart only by its type.
 */
package com.milanor.launchpad.model.events;

import com.android.volley.VolleyError;
import com.milanor.launchpad.model.events.base.ErrorEvent;

public class PasswordChangeErrorEvent extends ErrorEvent {
    public PasswordChangeErrorEvent(VolleyError error) {
        super(error);
    }
}
