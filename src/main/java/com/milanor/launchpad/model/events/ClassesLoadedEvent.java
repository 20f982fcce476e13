package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.ClassesResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

/**
 * Carries the loaded classes of the user.
 */
public class ClassesLoadedEvent extends LoadedEvent<ClassesResponse> {
    public ClassesLoadedEvent(ClassesResponse response) {
        super(response);
    }
}
