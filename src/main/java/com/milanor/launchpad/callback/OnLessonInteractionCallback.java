/*
 * Asks whether lesson menus are enabled, and reports Lesson clicks, menu item clicks and
 * visibility change requests.
 */
package com.milanor.launchpad.callback;

import android.view.MenuItem;

import com.milanor.launchpad.model.classes.Lesson;

public interface OnLessonInteractionCallback {
    boolean isLessonMenusEnabled();
    void onLessonClicked(Lesson lesson);
    boolean onLessonMenuItemClick(Lesson lesson, MenuItem menuItem);
    void onChangeVisibility(Lesson lesson);
}
