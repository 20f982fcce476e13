/*
 * Binds the text of one PollOption for two-way editing: the getter and setter pass through to the
 * wrapped option and do nothing until setPollOption supplies one.
 */
package com.milanor.launchpad.ui.binding.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.model.classes.PollOption;

public class PollOptionViewModel extends BaseObservable {

    private PollOption pollOption;

    public @Bindable String getOption() {
        return pollOption != null ? pollOption.getOption() : null;
    }

    /**
     * Stores the text trimmed, so "  Yes " is kept as "Yes"; no change is announced. option must
     * be non-null while an option is set.
     */
    public @Bindable void setOption(String option) {
        if (pollOption != null) {
            pollOption.setOption(option.trim());
        }
    }

    public void setPollOption(PollOption pollOption) {
        this.pollOption = pollOption;
        notifyPropertyChanged(BR.option);
    }
}
