/*
 * Maps the reply to a sent message onto MessageSendResponse with a default Gson built anew per
 * call.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.MessageSendResponse;
import com.google.gson.Gson;

public class MessageSendParser implements ApiParser<MessageSendResponse> {

    @Override
    public MessageSendResponse parse(String data) {

        Gson gson = new Gson();

        return gson.fromJson(data, MessageSendResponse.class);
    }
}
