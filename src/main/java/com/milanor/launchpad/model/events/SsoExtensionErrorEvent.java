/*
 * Wraps a VolleyError in the ErrorEvent base; only the subclass type distinguishes it.
 */
package com.milanor.launchpad.model.events;

import com.android.volley.VolleyError;
import com.milanor.launchpad.model.events.base.ErrorEvent;

public class SsoExtensionErrorEvent extends ErrorEvent {
    public SsoExtensionErrorEvent(VolleyError error) {
        super(error);
    }
}
