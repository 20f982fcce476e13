/*
 * Lets a web view screen ask its host to finish the activity.
 */
package com.milanor.launchpad.callback;

public interface ApplicationWebViewCallback {
    void finishActivity();
}
