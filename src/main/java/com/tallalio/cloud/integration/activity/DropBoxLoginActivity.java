package com.tallalio.cloud.integration.activity;

import com.dropbox.core.android.AuthActivity;
import com.tallalio.cloud.integration.business.EventBusManager;
import com.tallalio.cloud.integration.model.event.DropBoxAuthenticationEvent;

/**
 * DropBox authentication activity that posts a {@link DropBoxAuthenticationEvent} when it is destroyed,
 * so the authenticator can pick up the result of the login.
 */
public class DropBoxLoginActivity extends AuthActivity
{
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    
    // Posted on every destroy, whether login succeeded or was cancelled; the subscriber checks the
    // token to tell which.
    EventBusManager.getInstance().post(new DropBoxAuthenticationEvent());
  }
}
