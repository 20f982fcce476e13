/*
 * Runs a sign-in page in a web view and turns a redirect that carries a "code" query parameter
 * into a login through the shared login manager. If a page asks for HTTP authentication,
 * AppBrowser keeps the handler and shows a LoginDialog. The credentials come back as an
 * HttpAuthenticationEvent on EventBus and are handed to the kept handler. The fragment is
 * registered on EventBus from onCreate to onDestroy. It receives login results as the manager's
 * callback from loginRequest until onPause. A completed login finishes with RESULT_OK.
 */
package com.milanor.launchpad.ui.fragments.login;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.milanor.launchpad.R;
import com.milanor.launchpad.callback.LoginManagerCallback;
import com.milanor.launchpad.model.events.HttpAuthenticationEvent;
import com.milanor.launchpad.model.login.UserDomainName;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdfsLoginFragment extends BaseFragment implements LoginManagerCallback {

  /**
   * Set by AppBrowser when a page requests HTTP authentication, and read by onEvent to answer it;
   * it stays null until the first request.
   */
  private HttpAuthHandler httpAuthHandler;

  @InjectView(R.id.web_view)
  WebView webView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setTitle(getString(R.string.adfs_login));
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.empty_web_view, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.inject(view);
    webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setLoadsImagesAutomatically(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setDisplayZoomControls(false);
    webView.getSettings().setAllowFileAccess(true);
    // The adfs_code string resource fills the %s, so the sign-in path depends on that resource.
    String loginUrl =
        String.format("https://launchpad.vendor.example/external/signin/saml/%s",
            getString(R.string.adfs_code));
    webView.loadUrl(loginUrl);
    webView.setWebViewClient(new AppBrowser());
    webView.setWebChromeClient(new WebChromeClient());
  }

  @Override
  public void onPause() {
    super.onPause();
    // Clears the login manager callback that loginRequest installs, so no login result reaches
    // this fragment once it is left, before the login screen takes the callback back.
    getLoginManager().setCallback(null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onLoginError(VolleyError error) {
    // Hides the progress that onStartLogin showed before the error is handled.
    dismissProgress();
    handleError(error);
  }

  @Override
  public void onStartLogin() {
    showProgress(R.string.logging);
  }

  @Override
  public void showDomainNameDialog(List<UserDomainName> userDomainNames) {
    // noop
  }

  @Override
  public void onLoginCompleted() {
    // RESULT_OK is the only result code that LoginFragment's onActivityResult treats as a
    // completed ADFS login.
    finishWithResult(Activity.RESULT_OK, null);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(HttpAuthenticationEvent event) {
    // Answers the most recent authentication request with the user name and password from the
    // dialog's event.
    httpAuthHandler.proceed(event.getUsername(), event.getPassword());
  }

  private class AppBrowser extends WebViewClient {

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host,
        String realm) {
      httpAuthHandler = handler;
      // The dialog's answer arrives later as an HttpAuthenticationEvent, which is handled on the
      // main thread by onEvent.
      new LoginDialog().show(getFragmentManager(), null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Example: a redirect to ".../callback?code=abc" gives "abc" and starts the login, while a
      // URL with no code is loaded in the same view; returning true in both cases means the web
      // view never loads a URL by itself.
      String code = Uri.parse(url).getQueryParameter("code");
      if (code != null) {
        loginRequest(code);
      } else {
        view.loadUrl(url);
      }
      return true;
    }
  }

  private void loginRequest(String code) {
    // The callback is set before adfsLogin, so this fragment's onStartLogin, onLoginError and
    // onLoginCompleted receive the result.
    getLoginManager().setCallback(this);
    getLoginManager().adfsLogin(code);
  }
}
