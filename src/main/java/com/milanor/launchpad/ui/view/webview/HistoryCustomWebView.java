/*
 * Restores a WebView from a saved History entry and, on teardown, writes the current state back
 * under that same entry.
 */
package com.milanor.launchpad.ui.view.webview;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.utils.manager.HistoryManager;

public class HistoryCustomWebView extends  BaseCustomWebView {

    private History history;

    public HistoryCustomWebView(Context context, WebView webView) {
        super(context, webView);
    }

    @Override
    public void setHistory(History history) {
        this.history = history;
        Bundle bundle = HistoryManager.instance(getContext()).restoreStateFromHistory(history);
        // A null bundle leaves the WebView untouched, so nothing is loaded.
        if (bundle != null) {
            webView.restoreState(bundle);
        }
    }

    @Override
    public void setApplication(AppModel appModel) {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        String url = getUrl();
        // A view that never loaded a page saves nothing, so the stored entry stays as it was.
        if (url == null || url.isEmpty()) {
            return;
        }
        Bundle state = new Bundle();
        webView.saveState(state);
        HistoryManager.instance(getContext()).saveStateToHistory(history, historyDb, state);
    }
}
