/*
 * Hands a VolleyError to the ErrorEvent base; this type alone marks which failure it reports.
 */
package com.milanor.launchpad.model.events;

import com.android.volley.VolleyError;
import com.milanor.launchpad.model.events.base.ErrorEvent;

public class EditNoteErrorEvent extends ErrorEvent {
    public EditNoteErrorEvent(VolleyError error) {
        super(error);
    }
}
