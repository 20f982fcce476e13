/*
 * Reads a string that the server sends either as a plain string or as an array, keeping the
 * array's first element; it handles reading only.
 */
package com.milanor.launchpad.http.parser;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class UrlAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter jsonWriter, String value) throws IOException {

        throw new UnsupportedOperationException();
    }

    @Override
    public String read(JsonReader jsonReader) throws IOException {

        String value;

        switch (jsonReader.peek()) {

            case BEGIN_ARRAY:

                // The finally closes the array even when nextString throws. Example: ["a"] yields
                // "a", while ["a","b"] fails at endArray because an element remains.
                try {
                    jsonReader.beginArray();
                    value = jsonReader.nextString();
                } finally {
                    jsonReader.endArray();
                }

                break;

            case STRING:
                value = jsonReader.nextString();
                break;
            default:
                // Any other token, including null or an object, stops the parse with this
                // exception.
                throw new RuntimeException("Expected array or string, not " + jsonReader.peek());
        }

        return value;
    }
}
