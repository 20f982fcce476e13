/*
 * Carries one CloudFile from the external cloud integration model, set once and then only read.
 */
package com.milanor.launchpad.model.events;

import com.tallalio.cloud.integration.model.base.CloudFile;

public class FileDeletedEvent {
    private CloudFile file;

    public FileDeletedEvent(CloudFile file) {
        this.file = file;
    }

    public CloudFile getFile() {
        return file;
    }
}
