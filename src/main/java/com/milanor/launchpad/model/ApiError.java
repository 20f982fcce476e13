/*
 * Turns a Volley failure into an error label and an HTTP status code. from prefers the error's own
 * message. Without one, it decodes the response body as Json, whose message key fills the label.
 * If that fails, it keeps the raw body text as the label.
 */
package com.milanor.launchpad.model;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ApiError {

    @SerializedName("message")
    private String errorLabel;

    private int code;

    /**
     * Returns null when the error is null, when it has neither a message nor a response, or when
     * body parsing fails and the body is empty.
     */
    public static ApiError from(VolleyError volleyError){

        ApiError apiError = null;
        if(volleyError != null && !TextUtils.isEmpty(volleyError.getLocalizedMessage())){
            apiError = new ApiError();
            apiError.setErrorLabel(volleyError.getLocalizedMessage());
            if(volleyError.networkResponse != null) {
                // The code stays 0 when the error carries no network response.
                apiError.setCode(volleyError.networkResponse.statusCode);
            }


        } else if(volleyError != null && volleyError.networkResponse != null){
            String jsonString = null;
            try {
                jsonString = new String(volleyError.networkResponse.data, HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));

                Gson gson = new Gson();
                apiError = gson.fromJson(jsonString, ApiError.class);
                // The HTTP status replaces any code that Gson read from the body.
                apiError.setCode(volleyError.networkResponse.statusCode);
            } catch (Exception e) {
                e.printStackTrace();

                // Any failure in decoding or parsing ends up here; a non-empty body is kept word
                // for word as the label.
                if(!TextUtils.isEmpty(jsonString)){
                    apiError = new ApiError();
                    apiError.setErrorLabel(jsonString);
                    apiError.setCode(volleyError.networkResponse.statusCode);
                } else {
                    apiError = null;
                }
            }

        }

        return apiError;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorLabel() {
        return errorLabel;
    }

    private void setErrorLabel(String errorLabel) {
        this.errorLabel = errorLabel;
    }
}
