/*
 * Adds a long thread id to a MessagesResponse held by the LoadedEvent base. The constructor takes
 * the response first and the id second.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.MessagesResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

public class MessagesLoadedEvent extends LoadedEvent<MessagesResponse> {
    private long threadId;

    public MessagesLoadedEvent(MessagesResponse loadedModel, long threadId) {
        super(loadedModel);
        this.threadId = threadId;
    }

    public long getThreadId() {
        return threadId;
    }
}
