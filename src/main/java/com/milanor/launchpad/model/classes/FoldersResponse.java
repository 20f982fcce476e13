/*
 * Gson wrapper for the "folders" array of one class notebook; it is null when the key is missing.
 */
package com.milanor.launchpad.model.classes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoldersResponse {
    @SerializedName("folders")
    private List<Folder> folders;

    public List<Folder> getFolders() {
        return folders;
    }
}
