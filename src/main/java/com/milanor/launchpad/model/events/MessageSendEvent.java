package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.MessageSendResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

/**
 * Carries the message as the server stored it after a send.
 */
public class MessageSendEvent extends LoadedEvent<MessageSendResponse> {
    public MessageSendEvent(MessageSendResponse response) {
        super(response);
    }
}
