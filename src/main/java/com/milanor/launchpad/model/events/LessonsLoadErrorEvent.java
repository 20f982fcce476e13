/*
 * Wraps a VolleyError in the ErrorEvent base; only the type differs from the sibling error events.
 */
package com.milanor.launchpad.model.events;

import com.android.volley.VolleyError;
import com.milanor.launchpad.model.events.base.ErrorEvent;

public class LessonsLoadErrorEvent extends ErrorEvent {
    public LessonsLoadErrorEvent(VolleyError error) {
        super(error);
    }
}
