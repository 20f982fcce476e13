package com.milanor.launchpad.model.classes;

import com.google.gson.annotations.SerializedName;

/**
 * The poll as created by the server; its options come back as plain strings.
 */
public class PollCreateResponse {
    @SerializedName("poll")
    private Poll poll;

    public Poll getPoll() {
        return poll;
    }
}
