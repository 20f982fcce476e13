package com.milanor.launchpad.model.classes;

import com.google.gson.annotations.SerializedName;

/**
 * The message as stored by the server after a send.
 */
public class MessageSendResponse {
    @SerializedName("message")
    private Message message;

    public Message getMessage() {
        return message;
    }
}
