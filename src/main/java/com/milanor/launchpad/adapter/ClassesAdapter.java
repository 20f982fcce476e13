/*
 * Creates the row holders for a filterable list of Class items, while FilterableBaseAdapter
 * handles the item list, filtering and binding. Each new holder gets a fresh ClassViewModel
 * attached to its inflated binding, plus the one callback that all rows share.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.base.FilterableBaseAdapter;
import com.milanor.launchpad.callback.OnClassInteractionCallback;
import com.milanor.launchpad.databinding.ClassItemBinding;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.ui.binding.model.ClassViewModel;

/**
 * Filterable list of the user's classes. Each row gets its own view model.
 */
public class ClassesAdapter extends FilterableBaseAdapter<Class, ClassViewHolder> {

    private Context context;

    private OnClassInteractionCallback callback;

    public ClassesAdapter(Context context, OnClassInteractionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own view model, so setting a class on one row never changes another
        // row.
        ClassViewModel viewModel = new ClassViewModel();
        ClassItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.class_item, parent, false);
        binding.setViewModel(viewModel);
        binding.executePendingBindings();

        return new ClassViewHolder(binding, viewModel, callback);
    }
}
