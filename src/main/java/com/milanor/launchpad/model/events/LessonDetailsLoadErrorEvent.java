/*
 * Passes a VolleyError up to ErrorEvent; its subclass type is what identifies the failure.
 */
package com.milanor.launchpad.model.events;

import com.android.volley.VolleyError;
import com.milanor.launchpad.model.events.base.ErrorEvent;

public class LessonDetailsLoadErrorEvent extends ErrorEvent {
    public LessonDetailsLoadErrorEvent(VolleyError error) {
        super(error);
    }
}
