/*
 * Reports to the listener when a Note is clicked or deleted.
 */
package com.milanor.launchpad.callback;

import com.milanor.launchpad.model.notes.Note;

public interface OnNoteInteractionCallback {
    void onNoteClicked(Note note);
    void onNoteDeleted(Note note);
}
