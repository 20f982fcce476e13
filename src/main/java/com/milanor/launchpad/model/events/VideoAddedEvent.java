/*
 * Carries one URL string, set at construction and exposed read-only.
 */
package com.milanor.launchpad.model.events;

public class VideoAddedEvent {
    private String url;

    public VideoAddedEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
