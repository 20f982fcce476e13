/*
 * Supplies editable poll option rows. Each holder gets its own new view model bound to the
 * inflated poll edit layout. The items are stored through the base adapter.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.base.BaseAdapter;
import com.milanor.launchpad.databinding.PollEditItemBinding;
import com.milanor.launchpad.model.classes.PollOption;
import com.milanor.launchpad.ui.binding.model.PollOptionViewModel;

public class PollEditAdapter extends BaseAdapter<PollOption, PollEditViewHolder> {

    private Context context;

    public PollEditAdapter(Context context) {
        this.context = context;
    }

    @Override
    public PollEditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PollOptionViewModel viewModel = new PollOptionViewModel();
        PollEditItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.poll_edit_item,
                parent, false);
        // Unlike the folder and lesson adapters, no executePendingBindings follows, so the view
        // model reaches the views on the next binding pass.
        binding.setViewModel(viewModel);
        return new PollEditViewHolder(binding, viewModel);
    }
}
