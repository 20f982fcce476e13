/*
 * Holds a screen title and an editor action listener for binding, plus a flag that controls
 * whether the title can be changed. Only setTitleChangeEnabled announces its change.
 */
package com.milanor.launchpad.ui.binding.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.widget.TextView;

import com.milanor.launchpad.BR;

public class RootViewModel extends BaseObservable {

    private boolean titleChangeEnabled;
    /**
     * Public field bound directly; assigning it after construction sends no change notification.
     */
    @Bindable
    public String title;
    private TextView.OnEditorActionListener editorActionListener;

    public RootViewModel(String title, TextView.OnEditorActionListener editorActionListener) {
        this.title = title;
        this.editorActionListener = editorActionListener;
    }

    @Bindable
    public TextView.OnEditorActionListener getEditorActionListener() {
        return editorActionListener;
    }

    @Bindable
    public boolean isTitleChangeEnabled() {
        return titleChangeEnabled;
    }

    /**
     * Notifies BR.titleChangeEnabled so bound views pick up the new flag.
     */
    public void setTitleChangeEnabled(boolean titleChangeEnabled) {
        this.titleChangeEnabled = titleChangeEnabled;
        notifyPropertyChanged(BR.titleChangeEnabled);
    }
}
