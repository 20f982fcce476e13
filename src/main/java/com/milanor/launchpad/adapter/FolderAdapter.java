/*
 * Supplies folder rows for a filterable list. Each new holder gets its own view model built from
 * the class details and bound to the inflated folder layout, together with the shared folder
 * callback. The holder later sets the folder for each position on that view model.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.base.FilterableBaseAdapter;
import com.milanor.launchpad.callback.OnFolderInteractionCallback;
import com.milanor.launchpad.databinding.FolderItemBinding;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Folder;
import com.milanor.launchpad.ui.binding.model.FolderViewModel;

public class FolderAdapter extends FilterableBaseAdapter<Folder, NotebookFolderViewHolder> {

    private Context context;

    private ClassDetails classDetails;

    private OnFolderInteractionCallback callback;

    public FolderAdapter(Context context, ClassDetails classDetails, OnFolderInteractionCallback callback) {
        this.context = context;
        this.classDetails = classDetails;
        this.callback = callback;
    }

    @Override
    public NotebookFolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One view model per holder keeps rows from sharing state. The model stays with its holder
        // and is given a new folder whenever the holder is reused.
        FolderViewModel viewModel = new FolderViewModel(classDetails);
        FolderItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.folder_item, parent, false);
        binding.setViewModel(viewModel);
        // The view model is applied to the views at once instead of on the next frame, so the row
        // is complete when it is returned.
        binding.executePendingBindings();

        return new NotebookFolderViewHolder(binding, viewModel, callback);
    }
}
