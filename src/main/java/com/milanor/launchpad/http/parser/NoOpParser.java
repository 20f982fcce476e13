package com.milanor.launchpad.http.parser;

/**
 * used where we need a parser instance but don't care about the result
 */
public class NoOpParser implements ApiParser {
    @Override
    public Object parse(String data) {
        // Ignores data and never returns null, even for empty input.
        return new Object();
    }
}
