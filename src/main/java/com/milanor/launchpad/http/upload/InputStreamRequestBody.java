package com.milanor.launchpad.http.upload;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Streams an InputStream of unknown length as a request body; it can be written once and closes
 * the stream afterwards.
 */
public class InputStreamRequestBody extends RequestBody {

    private InputStream inputStream;
    private MediaType mediaType;

    public InputStreamRequestBody(InputStream inputStream, String mediaType) {
        this.inputStream = inputStream;
        this.mediaType = MediaType.parse(mediaType);
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = Okio.source(inputStream);
        try {
            sink.writeAll(source);
        } finally {
            source.close();
        }
    }
}
