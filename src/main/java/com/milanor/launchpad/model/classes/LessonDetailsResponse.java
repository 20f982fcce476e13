/*
 * Gson wrapper that reads the "details" object of a lesson into a LessonDetails.
 */
package com.milanor.launchpad.model.classes;

import com.google.gson.annotations.SerializedName;

public class LessonDetailsResponse {
    @SerializedName("details")
    private LessonDetails lessonDetails;

    public LessonDetails getLessonDetails() {
        return lessonDetails;
    }
}
