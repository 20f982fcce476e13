/*
 * Maps a file attachment response body onto FileAttachment with a fresh default Gson, matching
 * keys to field names.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.FileAttachment;
import com.google.gson.Gson;

public class FileAttachmentParser implements ApiParser<FileAttachment> {

    @Override
    public FileAttachment parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, FileAttachment.class);
    }
}
