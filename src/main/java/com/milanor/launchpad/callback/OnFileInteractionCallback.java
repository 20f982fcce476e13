/*
 * Asks whether file menus are enabled, and reports CloudFile clicks and menu item clicks.
 */
package com.milanor.launchpad.callback;

import android.view.MenuItem;

import com.tallalio.cloud.integration.model.base.CloudFile;

public interface OnFileInteractionCallback {
    boolean isFileMenusEnabled();
    void onFileClicked(CloudFile file);
    boolean onFileMenuItemClick(CloudFile file, MenuItem menuItem);
}
