/*
 * Wraps a single response of any type, fixed at construction, for later reading.
 */
package com.milanor.launchpad.model.events.base;

public class LoadedEvent<T> {
    private T response;

    public LoadedEvent(T response) {
        this.response = response;
    }

    public T getResponse() {
        return response;
    }
}
