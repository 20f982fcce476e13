/*
 * Wraps a VolleyError in the ErrorEvent base; the type is the only thing that differs.
 */
package com.milanor.launchpad.model.events;

import com.android.volley.VolleyError;
import com.milanor.launchpad.model.events.base.ErrorEvent;

public class VideoAddErrorEvent extends ErrorEvent {
    public VideoAddErrorEvent(VolleyError error) {
        super(error);
    }
}
