package com.milanor.launchpad.model.notes;

/**
 * Answer of the notes endpoint.
 */
public class NotesResponse {
}
