/*
 * Binds one Class to a row that ClassesAdapter builds. The row's ClassViewModel receives the
 * class, and a click on the whole row goes to the shared callback with that class.
 */
package com.milanor.launchpad.adapter;

import android.view.View;

import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.callback.OnClassInteractionCallback;
import com.milanor.launchpad.databinding.ClassItemBinding;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.ui.binding.model.ClassViewModel;

/**
 * Row for one class. A tap opens it.
 */
class ClassViewHolder extends BaseViewHolder<Class> {

    private ClassViewModel viewModel;

    private OnClassInteractionCallback callback;

    ClassViewHolder(ClassItemBinding binding, ClassViewModel viewModel, OnClassInteractionCallback callback) {
        super(binding.getRoot());
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    protected void bindData(final Class aClass) {
        // The listener is replaced on every bind, so a recycled row reports the class it shows
        // now, not one it showed earlier.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClassClicked(aClass);
            }
        });

        viewModel.setClass(aClass);
    }
}
