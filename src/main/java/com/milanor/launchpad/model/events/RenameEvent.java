/*
 * Carries one name string, set at construction and then only read.
 */
package com.milanor.launchpad.model.events;

public class RenameEvent {
    private String name;

    public RenameEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
