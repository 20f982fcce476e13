/*
 * The lessons are read from the "folders" key of the answer, so the field and getter keep that
 * name.
 */
package com.milanor.launchpad.model.classes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Lessons of one notebook folder.
 */
public class LessonsResponse {
    @SerializedName("folders")
    private List<Lesson> folders;

    public List<Lesson> getFolders() {
        return folders;
    }
}
