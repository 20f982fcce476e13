/*
 * Fills BaseFragment's request queue and login manager from providers kept by the constructor or
 * create, each asserted non-null when assertions are enabled. injectMembers reads both providers
 * once per call and throws NullPointerException for a null target; the static single-field writers
 * are what subclass injectors in other packages call, because the fields are package-private.
 */
package com.milanor.launchpad.ui.fragments.base;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<RequestQueue> requestQueueProvider;
  private final Provider<LoginManager> loginManagerProvider;
  
  public BaseFragment_MembersInjector(Provider<RequestQueue> requestQueueProvider, Provider<LoginManager> loginManagerProvider) {  
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
  }

  public static MembersInjector<BaseFragment> create(Provider<RequestQueue> requestQueueProvider, Provider<LoginManager> loginManagerProvider) {  
      return new BaseFragment_MembersInjector(requestQueueProvider, loginManagerProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.requestQueue = requestQueueProvider.get();
    instance.loginManager = loginManagerProvider.get();
  }

  /**
   * Neither static writer checks instance for null; a null target fails on the field write.
   */
  public static void injectRequestQueue(BaseFragment instance, Provider<RequestQueue> requestQueueProvider) {  
    instance.requestQueue = requestQueueProvider.get();
  }

  public static void injectLoginManager(BaseFragment instance, Provider<LoginManager> loginManagerProvider) {  
    instance.loginManager = loginManagerProvider.get();
  }
}
