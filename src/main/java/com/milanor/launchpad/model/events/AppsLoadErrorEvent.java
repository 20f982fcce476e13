/*
 * Wraps a VolleyError in the shared ErrorEvent base; only the subclass type sets it apart.
 */
package com.milanor.launchpad.model.events;

import com.android.volley.VolleyError;
import com.milanor.launchpad.model.events.base.ErrorEvent;

public class AppsLoadErrorEvent extends ErrorEvent {
    public AppsLoadErrorEvent(VolleyError error) {
        super(error);
    }
}
