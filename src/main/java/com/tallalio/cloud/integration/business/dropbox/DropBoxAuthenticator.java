/*
 * Keeps one Dropbox API client built from an OAuth access token, and saves that token in the app's
 * default shared preferences so a later instance can restore the session without a new login. The
 * constructor, reached through Builder, stores a supplied token or reads the saved one, and builds
 * the client when it has a token. login opens DropBoxLoginActivity and waits on the event bus for
 * the event that activity posts when it is destroyed. onEvent then reads the token from the SDK,
 * rebuilds the client, saves the token and reports to the callback.
 */
package com.tallalio.cloud.integration.business.dropbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;
import com.google.common.eventbus.Subscribe;
import com.tallalio.cloud.integration.activity.DropBoxLoginActivity;
import com.tallalio.cloud.integration.business.EventBusManager;
import com.tallalio.cloud.integration.business.base.CloudAuthenticator;
import com.tallalio.cloud.integration.model.callback.AuthenticationCallback;
import com.tallalio.cloud.integration.model.event.DropBoxAuthenticationEvent;

/**
 * Handles and keeps track of the user's authentication with DropBox
 *
 */
public class DropBoxAuthenticator implements CloudAuthenticator
{
  private static final String ACCESS_TOKEN_KEY = "dropbox_access_token";
  
  private Context context;
  private String appKey;
  private String appIdentifier;
  private DbxClientV2 client;
  private AuthenticationCallback authenticationCallback;
  
  private DropBoxAuthenticator(Context context, String appKey, String appIdentifier, String accessToken)
  {
    this.context = context;
    this.appKey = appKey;
    this.appIdentifier = appIdentifier;
    
    // A supplied token wins over the saved one and replaces it in preferences. With no token
    // supplied, the saved token is used, or null if there is none.
    if (TextUtils.isEmpty(accessToken))
    {
      accessToken = PreferenceManager.getDefaultSharedPreferences(context).getString(ACCESS_TOKEN_KEY, null);
    }
    else
    {
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString(ACCESS_TOKEN_KEY, accessToken).apply();
    }
    
    // Without any token the client stays null, so isLoggedIn reports false until a login succeeds.
    if (!TextUtils.isEmpty(accessToken))
    {
      init(accessToken);
    }
  }
  
  @Override
  public void login(Activity activity, AuthenticationCallback callback)
  {
    // Kept so that onEvent can report the login outcome to it.
    authenticationCallback = callback;
    
    /* Register on the event bus for the event posted when the login activity is destroyed.
     Handled in the {@link #onEvent} method */
    EventBusManager.getInstance().register(this);
    
    Intent intent = AuthActivity.makeIntent(context, appKey, "www.dropbox.com", "1");
    // Points the SDK's intent at the subclass, so that its onDestroy posts the event this object
    // waits for.
    intent.setClass(context, DropBoxLoginActivity.class);
    activity.startActivity(intent);
  }
  
  /**
   * Removes the stored access token and
   * drops the current client
   */
  @Override
  public void logout()
  {
    PreferenceManager.getDefaultSharedPreferences(context).edit().remove(ACCESS_TOKEN_KEY).apply();
    
    // Clearing the client makes isLoggedIn false. Because the token was removed too, a new
    // instance will not restore the session either.
    client = null;
  }
  
  @Override
  public boolean isLoggedIn()
  {
    return client != null;
  }
  
  @Subscribe
  public void onEvent(DropBoxAuthenticationEvent event)
  {
    // Unregistering first means one login call handles exactly one authentication event.
    EventBusManager.getInstance().unregister(this);
    String accessToken = Auth.getOAuth2Token();
    // A null or empty token from the SDK is reported as a failed login.
    if (!TextUtils.isEmpty(accessToken))
    {
      init(accessToken);
      
      PreferenceManager.getDefaultSharedPreferences(context).edit().putString(ACCESS_TOKEN_KEY, accessToken).apply();
      
      if (authenticationCallback != null)
      {
        authenticationCallback.onAuthSucceeded(accessToken);
      }
    }
    else
    {
      if (authenticationCallback != null)
      {
        authenticationCallback.onAuthenticationFailed();
      }
    }
  }
  
  /**
   * Gives DropBoxManager access to the client. It is null until a token is known, and again after
   * logout.
   */
  DbxClientV2 getClient()
  {
    return client;
  }
  
  private void init(String accessToken)
  {
    // Requests go through OkHttp and carry appIdentifier. Each new token replaces the client
    // rather than updating it.
    DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder(appIdentifier).withHttpRequestor(new
        OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient())).build();
    client = new DbxClientV2(requestConfig, accessToken);
  }
  
  public static class Builder
  {
    private Context context;
    private String appKey;
    private String appIdentifier;
    private String accessToken;
    
    public Builder(Context context, String appKey, String appIdentifier)
    {
      this.context = context;
      this.appKey = appKey;
      this.appIdentifier = appIdentifier;
    }
    
    public Builder setAccessToken(String accessToken)
    {
      this.accessToken = accessToken;
      return this;
    }
    
    public DropBoxAuthenticator build()
    {
      return new DropBoxAuthenticator(context, appKey, appIdentifier, accessToken);
    }
  }
}
