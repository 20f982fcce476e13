/*
 * Lets a screen set and read the toolbar title and toggle indeterminate loading.
 */
package com.milanor.launchpad.callback;

import android.support.annotation.NonNull;

public interface ToolbarDelegate {
    void enableTitleChange();
    void setTitle(@NonNull String title);
    String getChangedTitle();
    void showIndeterminateLoading(boolean show);
}
