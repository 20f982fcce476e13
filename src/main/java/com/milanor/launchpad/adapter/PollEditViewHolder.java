/*
 * Binds a poll option for editing by handing it to a view model rather than setting views
 * directly; the binding's root view becomes the item view.
 */
package com.milanor.launchpad.adapter;

import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.databinding.PollEditItemBinding;
import com.milanor.launchpad.model.classes.PollOption;
import com.milanor.launchpad.ui.binding.model.PollOptionViewModel;

class PollEditViewHolder extends BaseViewHolder<PollOption> {
    private PollOptionViewModel viewModel;

    PollEditViewHolder(PollEditItemBinding binding, PollOptionViewModel viewModel) {
        super(binding.getRoot());
        this.viewModel = viewModel;
    }

    @Override
    protected void bindData(PollOption pollOption) {
        viewModel.setPollOption(pollOption);
    }
}
