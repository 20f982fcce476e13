/*
 * Gson wrapper that reads the "details" object of a class answer into a ClassDetails.
 */
package com.milanor.launchpad.model.classes;

import com.google.gson.annotations.SerializedName;

public class ClassesDetailsResponse {
    @SerializedName("details")
    private ClassDetails details;

    public ClassDetails getDetails() {
        return details;
    }
}
