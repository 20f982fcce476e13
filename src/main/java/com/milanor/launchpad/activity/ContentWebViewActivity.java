package com.milanor.launchpad.activity;

/**
 * Shows the HTML in the "content" extra under the "title" extra.
 */
public class ContentWebViewActivity extends WebViewActivity {

    @Override
    protected void loadContent() {
        webView.loadDataWithBaseURL("", getIntent().getStringExtra("content"), "text/html", "UTF-8", "");
    }
}
