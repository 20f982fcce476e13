package com.milanor.launchpad.activity;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.milanor.launchpad.http.Urls;
import com.milanor.launchpad.utils.FileUtils;
import com.milanor.launchpad.utils.Utils;

import java.util.Locale;

/**
 * Shows the file at the "url" extra; its type is taken from the file name in the "title" extra.
 * Images and media are wrapped in HTML, documents open in the document viewer and anything else
 * is loaded as it is.
 */
public class FileWebViewActivity extends WebViewActivity {

    @Override
    protected void loadContent() {
        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("title");
        int dot = name != null ? name.lastIndexOf('.') : -1;
        String mime = dot >= 0 ? MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ENGLISH)) : null;

        if (TextUtils.isEmpty(mime)) {
            webView.loadUrl(url);
        } else if (FileUtils.IMAGE_MIME_TYPE_MATCHER.matcher(mime).matches()) {
            webView.loadDataWithBaseURL("", Utils.formatImageContent(url), "text/html", "UTF-8", "");
        } else if (FileUtils.AUDIO_MIME_TYPE_MATCHER.matcher(mime).matches()
                || FileUtils.VIDEO_MIME_TYPE_MATCHER.matcher(mime).matches()) {
            webView.loadDataWithBaseURL("", Utils.formatVideoContent(url), "text/html", "UTF-8", "");
        } else if (FileUtils.OFFICE_TYPE_MATCHER.matcher(mime).matches()
                || FileUtils.PDF_TYPE_MATCHER.matcher(mime).matches()
                || FileUtils.TEXT_TYPE_MATCHER.matcher(mime).matches()) {
            webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Urls.encode(url));
        } else {
            webView.loadUrl(url);
        }
    }
}
