/*
 * Loads an app model into the WebView, building the URL from the app's type, and on teardown saves
 * the page state to history for that app. NORMAL apps use their own URL; other types fill their
 * type's URL pattern with an id.
 */
package com.milanor.launchpad.ui.view.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.utils.manager.HistoryManager;

import java.io.File;
import java.util.Locale;

public class AppCustomWebView extends BaseCustomWebView {

    private static final String CUSTOM_APP_TYPE_NORMAL = "/custom/";
    private static final String CUSTOM_APP_TYPE_NORMAL_NEW_TAB = "newtab=true";
    private static final String CUSTOM_APP_TYPE_NORMAL_PID = "?pid=";

    /**
     * Set by setApplication and read in onDestroy, so onDestroy expects setApplication to have
     * run.
     */
    private AppModel appModel;

    public AppCustomWebView(Context context, WebView webView) {
        super(context, webView);
    }

    @Override
    public void setHistory(History history) {}

    @Override
    public void setApplication(AppModel appModel) {
        this.appModel = appModel;
        String url = "";
        AppModel.AppType appType = this.appModel.getType();
        if (appType == AppModel.AppType.NORMAL) {
            url = this.appModel.getUrl();
            if (!TextUtils.isEmpty(url)) {
                if (url.contains(CUSTOM_APP_TYPE_NORMAL)) {
                    // Custom apps get the user's GWS token appended to the path, before any query string
                    if (url.contains(CUSTOM_APP_TYPE_NORMAL_PID)) {
                        // File.separator is "/" on Android. Splitting at the first "?" turns
                        // .../custom/app?pid=7 into .../custom/app/<token>?pid=7. A URL without
                        // ?pid= gets /<token> added at its end instead.
                        url = url.substring(0, url.indexOf("?")) + File.separator
                                + user.getGWSToken() + url.substring(url.indexOf("?"));
                    } else {
                        url += File.separator + user.getGWSToken();
                    }
                } else {
                    // A non-custom URL flagged newtab=true opens outside this view through
                    // ACTION_VIEW. The hosting activity is then finished without loading anything
                    // here.
                    if (url.contains(CUSTOM_APP_TYPE_NORMAL_NEW_TAB)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getContext().startActivity(intent);
                        callback.finishActivity();
                        return;
                    }
                }
            }
        } else {
            if (TextUtils.isEmpty(appType.getUrl())) {
                Toast.makeText(getContext(), "This type of application is not supported yet !",
                        Toast.LENGTH_LONG).show();
                return;
            }
            // The source id wins when it is positive. For example, sourceId 0 with id 42 puts 42
            // into the pattern.
            long appId = appModel.getSourceId();
            if (appId <= 0) {
                appId = appModel.getId();
            }
            url = String.format(Locale.ENGLISH, appType.getUrl(), appId);
        }
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String url = webView.getUrl();
        if (url == null || url.isEmpty()) {
            return;
        }
        // RDP pages are never saved. Every other page saves its back and forward state under this
        // app model.
        if (appModel.getType().equals(AppModel.AppType.RDP)) {
            return;
        }
        Bundle state = new Bundle();
        webView.saveState(state);
        HistoryManager.instance(getContext()).saveStateToHistory(appModel, historyDb, state);
    }
}
