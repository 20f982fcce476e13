/*
 * Hands a lesson-details answer to LoadedEvent, typed so listeners can tell it apart from the
 * other loaded events.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.LessonDetailsResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

/**
 * Carries the loaded page of one lesson.
 */
public class LessonDetailsLoadedEvent extends LoadedEvent<LessonDetailsResponse> {
    public LessonDetailsLoadedEvent(LessonDetailsResponse response) {
        super(response);
    }
}
