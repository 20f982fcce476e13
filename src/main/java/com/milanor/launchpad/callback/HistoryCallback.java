/*
 * Notifies the listener that closing was requested for a History entry.
 */
package com.milanor.launchpad.callback;

import com.milanor.launchpad.model.apps.History;

public interface HistoryCallback {
    void onCloseHistoryClicked(History history);
}
