/*
 * Hosts an SSO app page whose saved state is filed in history under the SsoExtension given at
 * construction. setApplication and setHistory do nothing here.
 */
package com.milanor.launchpad.ui.view.webview;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.model.ssoapps.SsoExtension;
import com.milanor.launchpad.utils.manager.HistoryManager;

public class SsoAppCustomWebView extends BaseCustomWebView{

    private SsoExtension ssoExtension;

    public SsoAppCustomWebView(Context context, WebView webView, SsoExtension ssoExtension) {
        super(context, webView);
        this.ssoExtension = ssoExtension;
    }

    @Override
    public void setApplication(AppModel appModel) {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        String url = getUrl();
        // Nothing is saved when no page was loaded. Otherwise, the WebView's state bundle is
        // stored under the extension.
        if (url == null || url.isEmpty()) {
            return;
        }
        Bundle state = new Bundle();
        webView.saveState(state);
        HistoryManager.instance(getContext()).saveStateToHistory(ssoExtension, historyDb, state);
    }

    @Override
    public void setHistory(History history) {}
}
