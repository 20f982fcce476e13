/*
 * Carries one VideoAttachment, set when the event is constructed. The getter hands back that same
 * object to every reader.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.VideoAttachment;

public class VideoAttachedEvent {
    private VideoAttachment videoAttachment;

    public VideoAttachedEvent(VideoAttachment videoAttachment) {
        this.videoAttachment = videoAttachment;
    }

    public VideoAttachment getVideoAttachment() {
        return videoAttachment;
    }
}
