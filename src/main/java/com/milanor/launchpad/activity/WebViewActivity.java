/*
 * Sets up a WebView with JavaScript and zoom. On a first start it shows the loading bar and calls
 * loadContent, which subclasses override to choose what to show. After recreation the saved
 * WebView state is restored instead of loading again. LoadingWebViewClient hides the bar when a
 * page finishes, and Back walks the WebView's history before leaving.
 */
package com.milanor.launchpad.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.base.BaseActivity;

/**
 * Shows the page at the "url" extra under the "title" extra. Links open inside the same view.
 */
public class WebViewActivity extends BaseActivity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_web_view);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }

        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new LoadingWebViewClient());
        // Restoring rather than loading keeps the history saved in onSaveInstanceState; the
        // loading bar is not shown in that case.
        if (savedInstanceState == null) {
            showIndeterminateLoading(true);
            loadContent();
        } else {
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    protected void loadContent() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private class LoadingWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showIndeterminateLoading(false);
        }
    }
}
