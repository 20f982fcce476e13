/*
 * Reports clicks on a Folder and requests to change its visibility.
 */
package com.milanor.launchpad.callback;

import com.milanor.launchpad.model.classes.Folder;

public interface OnFolderInteractionCallback {
    void onFolderClicked(Folder folder);
    void onChangeVisibility(Folder folder);
}
