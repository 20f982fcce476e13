/*
 * Binds one cloud file into a data-bound row. A click on the row passes the file to the callback.
 * Two flags decide whether the section view is removed, shown or kept invisible. An overflow
 * button, shown only when the callback enables file menus, opens a popup whose chosen item is also
 * passed to the callback with the file. The file is then set on the view model given at
 * construction.
 */
package com.milanor.launchpad.adapter;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.milanor.launchpad.R;
import com.milanor.launchpad.callback.OnFileInteractionCallback;
import com.milanor.launchpad.databinding.DriveFileBinding;
import com.milanor.launchpad.ui.binding.model.DriveFileViewModel;
import com.tallalio.cloud.integration.model.base.CloudFile;

class DriveFileViewHolder extends RecyclerView.ViewHolder {

    private DriveFileBinding binding;

    private DriveFileViewModel viewModel;

    private OnFileInteractionCallback callback;

    DriveFileViewHolder(DriveFileBinding binding, DriveFileViewModel viewModel, OnFileInteractionCallback callback) {
        super(binding.getRoot());
        this.binding = binding;
        this.viewModel = viewModel;
        this.callback = callback;
    }

    /**
     * showSections decides whether the section takes space at all; sectionVisibility then only
     * picks visible or invisible, so an invisible section keeps its space. For example,
     * showSections true and sectionVisibility false gives INVISIBLE, while showSections false
     * gives GONE whatever the second flag is.
     */
    void bindData(final CloudFile cloudFile, boolean showSections, boolean sectionVisibility) {

        // The listener is replaced on every bind, so a recycled row reports the file it shows now
        // and not the one it showed before.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onFileClicked(cloudFile);
                }
            }
        });

        if (showSections) {
            binding.section.setVisibility(sectionVisibility ? View.VISIBLE : View.INVISIBLE);
        } else {
            binding.section.setVisibility(View.GONE);
        }

        if (callback.isFileMenusEnabled()) {
            binding.more.setVisibility(View.VISIBLE);
            binding.more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    PopupMenu popup = new PopupMenu(view.getContext(), view);
                    MenuInflater inflater = popup.getMenuInflater();
                    // The menu is chosen when the button is tapped, by the file kind: isFile()
                    // true inflates menu_file, false inflates menu_folder.
                    inflater.inflate(cloudFile.isFile() ? R.menu.menu_file : R.menu.menu_folder, popup.getMenu());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The callback's boolean is returned as the popup's handled result.
                            return callback.onFileMenuItemClick(cloudFile, item);
                        }
                    });

                    popup.show();
                }
            });
        } else {
            // Hiding the button and clearing its listener together keeps a recycled row from
            // holding the listener of an earlier file.
            binding.more.setVisibility(View.GONE);
            binding.more.setOnClickListener(null);
        }

        // The button's tag carries the bound file, so code holding only the button view can still
        // reach that file.
        binding.more.setTag(cloudFile);
        viewModel.setCloudFile(cloudFile);
    }
}
