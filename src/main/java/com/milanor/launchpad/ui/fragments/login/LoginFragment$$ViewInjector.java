/*
 * Wires seven click listeners for the login fragment. Each view is looked up by id in source and
 * must exist, and its click calls one fragment method. Both google_login and circular_google_login
 * call onGoogleLogin. No fields are bound.
 */
package com.milanor.launchpad.ui.fragments.login;

import android.view.View;

import butterknife.ButterKnife;

import com.milanor.launchpad.R;

public class LoginFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.milanor.launchpad.ui.fragments.login.LoginFragment target, Object source) {
    // The one view variable is reused for every lookup, and each listener reaches the fragment
    // through the final target parameter.
    View view;
    // The description string names the bound method in the error that findRequiredView raises when
    // the id is absent from source.
    view = finder.findRequiredView(source, R.id.login, "method 'onLoginClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onLoginClick();
        }
      });
    view = finder.findRequiredView(source, R.id.privacy, "method 'onPrivacyButtonClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onPrivacyButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.adfs_login, "method 'onAdfsLoginButtonClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onAdfsLoginButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.google_login, "method 'onGoogleLogin'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onGoogleLogin();
        }
      });
    // Second button that calls the same method as google_login, matching the two ids in the
    // fragment's @OnClick.
    view = finder.findRequiredView(source, R.id.circular_google_login, "method 'onGoogleLogin'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onGoogleLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.qr_code_login, "method 'onQrCodeLogin'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onQrCodeLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.face_login, "method 'onFaceLogin'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onFaceLogin();
        }
      });
  }

  /**
   * Empty because only listeners are set and there is no field to clear.
   */
  public static void reset(com.milanor.launchpad.ui.fragments.login.LoginFragment target) {
  }
}
