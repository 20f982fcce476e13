/*
 * Passes a VolleyError to the ErrorEvent base; the type alone says which failure it is.
 */
package com.milanor.launchpad.model.events;

import com.android.volley.VolleyError;
import com.milanor.launchpad.model.events.base.ErrorEvent;

public class NotesLoadErrorEvent extends ErrorEvent {
    public NotesLoadErrorEvent(VolleyError error) {
        super(error);
    }
}
