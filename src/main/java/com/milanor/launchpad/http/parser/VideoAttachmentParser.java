/*
 * Maps a video attachment body with a default Gson, then sets its url to the one given to the
 * constructor, so each parser instance serves a single url.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.VideoAttachment;
import com.google.gson.Gson;

public class VideoAttachmentParser implements ApiParser<VideoAttachment> {

    private String url;

    public VideoAttachmentParser(String url) {

        this.url = url;
    }

    @Override
    public VideoAttachment parse(String data) {

        Gson gson = new Gson();

        VideoAttachment videoAttachment = gson.fromJson(data, VideoAttachment.class);

        // Runs after Gson, so any url in the body is replaced.
        videoAttachment.setUrl(url);

        return videoAttachment;
    }
}
