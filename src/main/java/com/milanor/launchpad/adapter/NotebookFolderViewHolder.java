/*
 * Binds one folder row. A click on the row passes the folder to the callback, a click on the icon
 * asks the callback to change its visibility, and the folder is then set on the holder's view
 * model.
 */
package com.milanor.launchpad.adapter;

import android.view.View;

import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.callback.OnFolderInteractionCallback;
import com.milanor.launchpad.databinding.FolderItemBinding;
import com.milanor.launchpad.model.classes.Folder;
import com.milanor.launchpad.ui.binding.model.FolderViewModel;

class NotebookFolderViewHolder extends BaseViewHolder<Folder> {

    private FolderItemBinding binding;

    private FolderViewModel viewModel;

    private OnFolderInteractionCallback callback;

    NotebookFolderViewHolder(FolderItemBinding binding, FolderViewModel viewModel, OnFolderInteractionCallback callback) {
        super(binding.getRoot());
        this.binding = binding;
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    public void bindData(final Folder folder) {
        // Both listeners are replaced on every bind, so a recycled row refers to its current
        // folder. Unlike the lesson row, this row stays clickable whatever the folder's
        // visibility.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onFolderClicked(folder);
            }
        });

        binding.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onChangeVisibility(folder);
            }
        });

        viewModel.setFolder(folder);
    }
}
