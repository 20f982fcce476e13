package com.milanor.launchpad.http;

import com.android.volley.VolleyError;

/**
 * Login error telling that the user's password has expired and must be changed.
 */
public class ChangePasswordError extends VolleyError {

    public ChangePasswordError(String message) {
        super(message);
    }
}
