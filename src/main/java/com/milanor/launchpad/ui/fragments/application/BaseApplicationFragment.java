/*
 * Hosts one app page in a WebView built in code and wraps it in the BaseCustomWebView subclass
 * picked from the fragment arguments, which then receives the stored user, the history database
 * and the host as callback. An SSO extension outranks a saved history, which outranks a plain app
 * load; with an extension, signIn loads the login URL and drives a timed sequence of scripts. The
 * wrapper's onDestroy runs when the view is torn down.
 */
package com.milanor.launchpad.ui.fragments.application;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.callback.ApplicationWebViewCallback;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.db.UserDb;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.model.ssoapps.SsoExtension;
import com.milanor.launchpad.model.ssoapps.SsoUserAuth;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.ui.view.webview.AppCustomWebView;
import com.milanor.launchpad.ui.view.webview.BaseCustomWebView;
import com.milanor.launchpad.ui.view.webview.HistoryCustomWebView;
import com.milanor.launchpad.ui.view.webview.SsoAppCustomWebView;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Shows an app in a WebView: restored from its saved history when there is one, signed in through
 * its SSO extension when it has one, or else opened at its address. The page is saved to the
 * history when the view goes away. The host activity must implement ApplicationWebViewCallback.
 */
public class BaseApplicationFragment extends BaseFragment {

    public static final String KEY_APP = "app";
    public static final String KEY_HISTORY = "history";
    public static final String KEY_SSO_EXTENSION = "sso_extension";

    @Inject
    HistoryDb historyDb;

    @Inject
    UserDb userDb;

    private BaseCustomWebView customWebView;

    /**
     * history and ssoExtension may be null; a null app only skips the title.
     */
    public static BaseApplicationFragment newInstance(AppModel app, @Nullable History history, @Nullable SsoExtension ssoExtension) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_APP, app);
        args.putParcelable(KEY_HISTORY, history);
        args.putParcelable(KEY_SSO_EXTENSION, ssoExtension);

        BaseApplicationFragment fragment = new BaseApplicationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getActivity().getApplication()).getInjector().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new WebView(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WebView webView = (WebView) view;
        AppModel app = getArguments().getParcelable(KEY_APP);
        History history = getArguments().getParcelable(KEY_HISTORY);
        SsoExtension ssoExtension = getArguments().getParcelable(KEY_SSO_EXTENSION);

        // With both a history and an extension present, the extension wins and the history is not
        // applied.
        if (ssoExtension != null) {
            customWebView = new SsoAppCustomWebView(getContext(), webView, ssoExtension);
        } else if (history != null) {
            customWebView = new HistoryCustomWebView(getContext(), webView);
        } else {
            customWebView = new AppCustomWebView(getContext(), webView);
        }
        // The wrapper is configured before any load is started below.
        customWebView.setUser(userDb.getUser());
        customWebView.setHistoryDb(historyDb);
        customWebView.setCallback((ApplicationWebViewCallback) getActivity());

        if (ssoExtension != null) {
            signIn(webView, ssoExtension);
        } else if (history != null) {
            customWebView.setHistory(history);
        } else {
            customWebView.setApplication(app);
        }

        if (app != null) {
            setTitle(app.getName());
        }
    }

    @Override
    public void onDestroyView() {
        // Called before the superclass tears down the view.
        customWebView.onDestroy();
        super.onDestroyView();
    }

    /**
     * Opens the login page and, once it has loaded, runs the pre-auth script, fills in the first
     * user's credentials and submits them, then runs the post-auth script, each after its delay.
     */
    private void signIn(final WebView webView, final SsoExtension ssoExtension) {
        // Handler() binds to the current thread's looper; onViewCreated runs on the main thread,
        // so the delayed steps run there too, as WebView requires.
        final Handler handler = new Handler();
        webView.setWebViewClient(new WebViewClient() {
            // Later page loads also fire onPageFinished; this flag limits the scripted login to
            // the first one.
            private boolean loginPageLoaded;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loginPageLoaded) {
                    return;
                }
                loginPageLoaded = true;
                runScript(webView, ssoExtension.getPreAuthScript());
                // postDelayed takes milliseconds: with delays of 500 and 1000, the pre-auth script
                // runs at once, the login script at 500 and the post-auth script at 1500, because
                // the second timer starts inside the first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first entry of getUserauth is used; an empty list skips the
                        // login step but still schedules the post-auth step.
                        if (!ssoExtension.getUserauth().isEmpty()) {
                            runScript(webView, buildLoginScript(ssoExtension.getUserauth().get(0)));
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runScript(webView, ssoExtension.getPostAuthScript());
                            }
                        }, ssoExtension.getPostAuthDelay());
                    }
                }, ssoExtension.getPreAuthDelay());
            }
        });
        // The client is set before loadUrl so the login page's own finish is caught.
        webView.loadUrl(ssoExtension.getLoginUrl());
    }

    private static void runScript(WebView webView, String script) {
        // Null or empty scripts are skipped without touching the WebView.
        if (TextUtils.isEmpty(script)) {
            return;
        }
        // evaluateJavascript exists from KitKat on and its result is discarded; older versions run
        // the script as a javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }

    /**
     * The field ids are CSS selectors; values are quoted as JavaScript strings.
     */
    private static String buildLoginScript(SsoUserAuth userAuth) {
        // Statements share the variable e inside an immediately invoked function, keeping it out
        // of the page's globals; with no selectors the result is just an empty wrapper.
        StringBuilder script = new StringBuilder("(function(){var e;");
        appendSetValue(script, userAuth.getLoginUsernameFieldId(), userAuth.getLoginUsername());
        appendSetValue(script, userAuth.getLoginPasswordFiledId(), userAuth.getLoginPassword());
        // Appended last, so the click happens after both fields are written.
        if (!TextUtils.isEmpty(userAuth.getSubmitFieldId())) {
            script.append("e=document.querySelector(").append(JSONObject.quote(userAuth.getSubmitFieldId()))
                    .append(");if(e){e.click();}");
        }
        return script.append("})();").toString();
    }

    private static void appendSetValue(StringBuilder script, String selector, String value) {
        if (!TextUtils.isEmpty(selector)) {
            // JSONObject.quote adds double quotes and escapes quotes and backslashes: selector
            // #user and value x give e=document.querySelector("#user");if(e){e.value="x";}. A null
            // value becomes an empty string; a null or empty selector writes nothing.
            script.append("e=document.querySelector(").append(JSONObject.quote(selector))
                    .append(");if(e){e.value=").append(JSONObject.quote(value != null ? value : ""))
                    .append(";}");
        }
    }
}
