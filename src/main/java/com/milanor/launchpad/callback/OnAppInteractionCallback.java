/*
 * Reports clicks and long clicks on an AppModel; a long click returns a boolean.
 */
package com.milanor.launchpad.callback;

import com.milanor.launchpad.model.apps.AppModel;

public interface OnAppInteractionCallback {
    void onAppClicked(AppModel app);
    boolean onAppLongClicked(AppModel app);
}
