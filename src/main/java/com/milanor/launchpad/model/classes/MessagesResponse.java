/*
 * Gson wrapper for the "messages" array of a class; getMessages is null when the key is absent.
 */
package com.milanor.launchpad.model.classes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessagesResponse {
    @SerializedName("messages")
    private List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }
}
