/*
 * Exposes a class's name, owner, description and relative modification time to data binding; each
 * is null until setClass supplies a class.
 */
package com.milanor.launchpad.ui.binding.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.format.DateUtils;

public class ClassViewModel extends BaseObservable {

    private com.milanor.launchpad.model.classes.Class aClass;

    @Bindable
    public String getName() {
        return aClass != null ? aClass.getName() : null;
    }

    @Bindable
    public String getOwner() {
        return aClass != null ? aClass.getOwner() : null;
    }

    @Bindable
    public String getDescription() {
        return aClass != null ? aClass.getDescription() : null;
    }

    @Bindable
    public CharSequence getModifiedOn() {
        // Formats modifiedOn against the current time at minute resolution, abbreviated; a time 90
        // seconds ago reads as one minute ago. Assumes modifiedOn is non-null once a class is set.
        return aClass != null ? DateUtils.getRelativeTimeSpanString(
                aClass.getModifiedOn().getTime(),
                System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE) : null;
    }

    public void setClass(com.milanor.launchpad.model.classes.Class aClass) {
        this.aClass = aClass;
        notifyChange();
    }
}
