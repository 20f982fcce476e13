package com.milanor.launchpad.model.events;

/**
 * Posted when a drive folder could not be created.
 */
public class FolderCreateFailedEvent {
}
