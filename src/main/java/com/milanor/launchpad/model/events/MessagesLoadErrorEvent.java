/*
 * Wraps a VolleyError via ErrorEvent; the concrete subclass is the sole distinguishing mark.
 */
package com.milanor.launchpad.model.events;

import com.android.volley.VolleyError;
import com.milanor.launchpad.model.events.base.ErrorEvent;

public class MessagesLoadErrorEvent extends ErrorEvent {
    public MessagesLoadErrorEvent(VolleyError error) {
        super(error);
    }
}
