/*
 * Carries a Message plus a sender typed Object. Any instance is accepted, so receivers that need
 * the sender must compare or cast it.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.Message;

public class MessageEditEvent {
    private Message message;
    private Object sender;

    public MessageEditEvent(Message message, Object sender) {
        this.message = message;
        this.sender = sender;
    }

    public Message getMessage() {
        return message;
    }

    public Object getSender() {
        return sender;
    }
}
