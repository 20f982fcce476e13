/*
 * Passes a VolleyError to ErrorEvent; receivers identify this failure by its class alone.
 */
package com.milanor.launchpad.model.events;

import com.android.volley.VolleyError;
import com.milanor.launchpad.model.events.base.ErrorEvent;

public class UserIconsLoadErrorEvent extends ErrorEvent {
    public UserIconsLoadErrorEvent(VolleyError error) {
        super(error);
    }
}
