/*
 * Binds the web view of the ADFS login fragment. inject looks up the view with id web_view in
 * source, which ButterKnife's findRequiredView requires to exist, and stores it in the fragment's
 * webView field. reset sets that field back to null.
 */
package com.milanor.launchpad.ui.fragments.login;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.milanor.launchpad.R;

public class AdfsLoginFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.milanor.launchpad.ui.fragments.login.AdfsLoginFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = (WebView) view;
  }

  public static void reset(com.milanor.launchpad.ui.fragments.login.AdfsLoginFragment target) {
    target.webView = null;
  }
}
