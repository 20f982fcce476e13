/*
 * Pairs an SsoExtension with an AppModel, both fixed at construction. The constructor takes the
 * extension first, which is the reverse of HistoryLoadedEvent, where the app comes first.
 */
package com.milanor.launchpad.model.events;

import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.ssoapps.SsoExtension;

public class SsoExtensionLoadedEvent {
    private SsoExtension ssoExtension;
    private AppModel app;

    public SsoExtensionLoadedEvent(SsoExtension ssoExtension, AppModel app) {
        this.ssoExtension = ssoExtension;
        this.app = app;
    }

    public AppModel getApp() {
        return app;
    }

    public SsoExtension getSsoExtension() {
        return ssoExtension;
    }
}
