package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.apps.AppsResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

/**
 * Carries the loaded apps of a class.
 */
public class AppsLoadedEvent extends LoadedEvent<AppsResponse> {
    public AppsLoadedEvent(AppsResponse response) {
        super(response);
    }
}
