package com.milanor.launchpad.model.events;

/**
 * Posted when a drive folder creation request starts.
 */
public class FolderCreateStarted {
}
