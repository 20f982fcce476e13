/*
 * Shared contract of every parser here: turn one raw response body into a typed result.
 */
package com.milanor.launchpad.http.parser;

public interface ApiParser<T> {

    T parse(String data);
}
