package com.tallalio.cloud.integration;

import java.net.URLConnection;

public class Util {

    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    private Util() {
    }

    /**
     * The MIME type known for the file name's extension, or application/octet-stream.
     */
    public static String getMimeType(String fileName) {
        String mimeType = URLConnection.guessContentTypeFromName(fileName);
        return mimeType != null ? mimeType : DEFAULT_MIME_TYPE;
    }
}
