/*
 * Gson wrapper for the "classes" array; getClasses returns null when the key is absent.
 */
package com.milanor.launchpad.model.classes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClassesResponse {
    @SerializedName("classes")
    private List<Class> classes;

    public List<Class> getClasses() {
        return classes;
    }
}
