package com.milanor.launchpad.ui.view.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milanor.launchpad.callback.ApplicationWebViewCallback;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.model.domain.User;

/**
 * Drives a WebView that shows an app. The owner sets the user, the history store and the
 * callback before handing in the app or history.
 */
public abstract class BaseCustomWebView {

    protected WebView webView;

    protected User user;

    protected HistoryDb historyDb;

    protected ApplicationWebViewCallback callback;

    private Context context;

    public BaseCustomWebView(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this view instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setHistoryDb(HistoryDb historyDb) {
        this.historyDb = historyDb;
    }

    public void setCallback(ApplicationWebViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Stops loading but keeps the WebView with its page and state: subclasses read both after
     * this call to save the history.
     */
    public void onDestroy() {
        webView.stopLoading();
    }

    public abstract void setApplication(AppModel appModel);

    public abstract void setHistory(History history);
}
