/*
 * The contract for signing in through an activity with a result callback, signing out and checking
 * whether a session exists.
 */
package com.tallalio.cloud.integration.business.base;

import android.app.Activity;

import com.tallalio.cloud.integration.model.callback.AuthenticationCallback;

public interface CloudAuthenticator
{
  void login(Activity activity, AuthenticationCallback authenticationCallback);
  
  void logout();
  
  boolean isLoggedIn();
}
