package com.milanor.launchpad.model.events;

/**
 * Posted after a drive file was renamed; carries nothing, listeners reload.
 */
public class FileRenamedEvent {
}
