/*
 * Hands a VolleyError to ErrorEvent; receivers recognise this failure only by its class.
 */
package com.milanor.launchpad.model.events;

import com.android.volley.VolleyError;
import com.milanor.launchpad.model.events.base.ErrorEvent;

public class MessageSendErrorEvent extends ErrorEvent {
    public MessageSendErrorEvent(VolleyError error) {
        super(error);
    }
}
