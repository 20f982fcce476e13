/*
 * Carries one FileAttachment, set when the event is built. The getter returns the same object
 * every time.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.classes.FileAttachment;

public class FileAttachedEvent {
    private FileAttachment fileAttachment;

    public FileAttachedEvent(FileAttachment fileAttachment) {
        this.fileAttachment = fileAttachment;
    }

    public FileAttachment getFileAttachment() {
        return fileAttachment;
    }
}
