package com.milanor.launchpad.model.events;

/**
 * Posted when a history is added or removed, so history lists reload.
 */
public class ChangeHistoriesEvent {
}
