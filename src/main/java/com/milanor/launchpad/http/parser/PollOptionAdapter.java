/*
 * Reads a poll option that arrives as a bare JSON string into a PollOption whose option text is
 * that string; it handles reading only.
 */
package com.milanor.launchpad.http.parser;

import com.milanor.launchpad.model.classes.PollOption;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class PollOptionAdapter extends TypeAdapter<PollOption> {

    @Override
    public void write(JsonWriter out, PollOption value) throws IOException {
        // Writing is not supported, so a Gson holding this adapter cannot serialize a PollOption.
        throw new UnsupportedOperationException();
    }

    @Override
    public PollOption read(JsonReader jsonReader) throws IOException {

        // Any token other than a string, such as an object or null, throws and stops the whole
        // parse.
        switch (jsonReader.peek()) {
            case STRING:
                PollOption pollOption = new PollOption();
                pollOption.setOption(jsonReader.nextString());
                return pollOption;
            default:
                throw new RuntimeException("Expected array or string, not " + jsonReader.peek());
        }
    }
}
