package com.milanor.launchpad.model.events;

/**
 * Posted after a drive folder was created.
 */
public class FolderCreatedEvent {
}
