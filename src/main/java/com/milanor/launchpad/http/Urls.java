package com.milanor.launchpad.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Urls {

    /**
     * Encodes a value for use as a URL query parameter (UTF-8).
     */
    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
