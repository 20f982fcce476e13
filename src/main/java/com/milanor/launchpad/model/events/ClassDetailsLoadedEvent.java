/*
 * Pairs a ClassesDetailsResponse, held by the generic LoadedEvent base, with a class model passed
 * alongside it, so a receiver gets both the reply and its item.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.ClassesDetailsResponse;
import com.milanor.launchpad.model.events.base.LoadedEvent;

public class ClassDetailsLoadedEvent extends LoadedEvent<ClassesDetailsResponse> {
    /**
     * Fully qualified because a bare Class would resolve to java.lang.Class.
     */
    private com.milanor.launchpad.model.classes.Class aClass;

    public ClassDetailsLoadedEvent(com.milanor.launchpad.model.classes.Class aClass, ClassesDetailsResponse loadedModel) {
        super(loadedModel);
        this.aClass = aClass;
    }

    public com.milanor.launchpad.model.classes.Class getClassModel() {
        return aClass;
    }
}
