/*
 * Adds an add button to the app grid. Its popup menu hands off to the subclass's addNewApp or
 * addNewFolder. The grid reloads through refreshApps when a folder screen returns OK or when a
 * FolderCreatedEvent arrives; a failed folder creation only shows a toast. The event handlers run
 * on the main thread, and only while the subclass keeps the fragment registered on the default
 * EventBus, which also finds subscriber methods inherited from this class.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.milanor.launchpad.R;
import com.milanor.launchpad.model.events.FolderCreateFailedEvent;
import com.milanor.launchpad.model.events.FolderCreatedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * App grid that can gain apps and folders: the add button offers both.
 */
public abstract class ExtendedAppsFragment extends AppsFragment {

    /**
     * Request code of a folder screen opened from here; its OK result means the folder changed.
     */
    protected static final int REQUEST_CODE_FOLDER = 1011;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout that AppsFragment inflates must hold a view with the id add; otherwise
        // findViewById returns null and setVisibility throws.
        View addButton = view.findViewById(R.id.add);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu(v);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a canceled result, is left to the superclass call above.
        if (requestCode == REQUEST_CODE_FOLDER && resultCode == Activity.RESULT_OK) {
            refreshApps();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FolderCreatedEvent event) {
        refreshApps();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FolderCreateFailedEvent event) {
        showToastMessage(R.string.folder_create_error);
    }

    protected abstract void addNewFolder();

    protected abstract void addNewApp();

    private void showAddMenu(View anchor) {
        PopupMenu popup = new PopupMenu(getContext(), anchor);
        popup.getMenuInflater().inflate(R.menu.menu_add_app, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning false for an unknown item lets the menu's default handling run.
                switch (item.getItemId()) {
                    case R.id.add_app_menu:
                        addNewApp();
                        return true;
                    case R.id.add_folder_menu:
                        addNewFolder();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }
}
