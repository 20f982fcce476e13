/*
 * Binding adapter that lets a layout set an EditText's editor-action listener through the
 * android:onEditorActionListener attribute, handing the bound listener directly to the view.
 */
package com.milanor.launchpad.ui.binding.adapter;

import android.databinding.BindingAdapter;
import android.support.annotation.NonNull;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextBindingAdapter {
    @BindingAdapter("android:onEditorActionListener")
    public static void setOnEditorActionListener(EditText editText,
                                                 @NonNull TextView.OnEditorActionListener editorActionListener) {
        editText.setOnEditorActionListener(editorActionListener);
    }
}
