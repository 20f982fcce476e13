/*
 * Pairs a History with an AppModel. The constructor takes the app first, then the history, and
 * both are fixed afterwards.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.History;

public class HistoryLoadedEvent {
    private History history;
    private AppModel app;

    public HistoryLoadedEvent(AppModel app, History history) {
        this.app = app;
        this.history = history;
    }

    public History getHistory() {
        return history;
    }

    public AppModel getApp() {
        return app;
    }
}
