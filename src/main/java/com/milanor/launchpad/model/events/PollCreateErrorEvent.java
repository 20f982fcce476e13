/*
 * Hands a VolleyError up to ErrorEvent; its class is what sets this failure apart.
 */
package com.milanor.launchpad.model.events;

import com.android.volley.VolleyError;
import com.milanor.launchpad.model.events.base.ErrorEvent;

public class PollCreateErrorEvent extends ErrorEvent {
    public PollCreateErrorEvent(VolleyError error) {
        super(error);
    }
}
