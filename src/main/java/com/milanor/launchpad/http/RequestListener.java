package com.milanor.launchpad.http;

import com.android.volley.Response;

/**
 * Receives either the parsed response or the error of one request.
 */
public interface RequestListener<T> extends Response.Listener<T>, Response.ErrorListener {
}
