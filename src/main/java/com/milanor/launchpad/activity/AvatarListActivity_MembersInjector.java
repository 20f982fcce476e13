/*
 * Dagger injector for AvatarListActivity. injectMembers rejects a null instance, fills the base
 * loginManager through the static helper of BaseActivity_MembersInjector, then sets requestQueue.
 * It calls get on each provider on every injection.
 */
package com.milanor.launchpad.activity;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.activity.base.BaseActivity_MembersInjector;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields declared in BaseActivity first, then the ones this class adds.
 */
public final class AvatarListActivity_MembersInjector implements MembersInjector<AvatarListActivity> {
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<RequestQueue> requestQueueProvider;
  
  /**
   * The asserts check the providers only when assertions are enabled, which is off by default;
   * otherwise a null provider shows up later as a NullPointerException during injection.
   */
  public AvatarListActivity_MembersInjector(Provider<LoginManager> loginManagerProvider, Provider<RequestQueue> requestQueueProvider) {  
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
  }

  public static MembersInjector<AvatarListActivity> create(Provider<LoginManager> loginManagerProvider, Provider<RequestQueue> requestQueueProvider) {  
      return new AvatarListActivity_MembersInjector(loginManagerProvider, requestQueueProvider);
  }

  @Override
  public void injectMembers(AvatarListActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    instance.requestQueue = requestQueueProvider.get();
  }

  /**
   * Sets only requestQueue and leaves loginManager as it is; a null instance fails with a
   * NullPointerException at the field write.
   */
  public static void injectRequestQueue(AvatarListActivity instance, Provider<RequestQueue> requestQueueProvider) {  
    instance.requestQueue = requestQueueProvider.get();
  }
}
