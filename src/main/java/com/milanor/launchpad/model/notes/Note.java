package com.milanor.launchpad.model.notes;

/**
 * A note of the user.
 */
public class Note {
}
