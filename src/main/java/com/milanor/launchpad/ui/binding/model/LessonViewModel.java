/*
 * Exposes a lesson's title, display name and visibility, plus the class owner flag from
 * ClassDetails, for data binding. Without a lesson, the title and display name are null and the
 * visibility is false. classDetails is given at construction and must be non-null for isClassOwner
 * to work.
 */
package com.milanor.launchpad.ui.binding.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Lesson;

public class LessonViewModel extends BaseObservable {

    private Lesson lesson;
    private ClassDetails classDetails;

    public LessonViewModel(ClassDetails classDetails) {
        this.classDetails = classDetails;
    }

    @Bindable
    public String getTitle() {
        return lesson != null ? lesson.getTitle() : null;
    }

    @Bindable
    public String getDisplayName() {
        return lesson != null ? lesson.getDisplayName() : null;
    }

    @Bindable
    public boolean isLessonVisible() {
        return lesson != null && lesson.isVisible();
    }

    @Bindable
    public boolean isClassOwner() {
        return classDetails.isClassOwner();
    }

    public void setLesson(Lesson lesson) {
        this.lesson = lesson;
        notifyChange();
    }
}
