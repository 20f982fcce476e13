/*
 * Wraps a VolleyError through ErrorEvent; receivers separate this case from others by its class.
 */
package com.milanor.launchpad.model.events;

import com.android.volley.VolleyError;
import com.milanor.launchpad.model.events.base.ErrorEvent;

public class FoldersLoadErrorEvent extends ErrorEvent {
    public FoldersLoadErrorEvent(VolleyError error) {
        super(error);
    }
}
