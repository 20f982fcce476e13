package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.LessonsResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

/**
 * Carries the loaded lessons of a notebook folder.
 */
public class LessonsLoadedEvent extends LoadedEvent<LessonsResponse> {
    public LessonsLoadedEvent(LessonsResponse response) {
        super(response);
    }
}
