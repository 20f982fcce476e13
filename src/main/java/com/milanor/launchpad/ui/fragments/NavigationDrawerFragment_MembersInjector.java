/*
 * Fills a NavigationDrawerFragment's three injected fields from providers: request queue and login
 * manager through BaseFragment_MembersInjector's static writers, then userManager directly. The
 * constructor or create keeps the providers, each asserted non-null when assertions are enabled;
 * injectMembers reads each once per call and throws NullPointerException for a null target.
 */
package com.milanor.launchpad.ui.fragments;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.model.UserManager;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields declared in BaseFragment first, then the ones this class adds.
 */
public final class NavigationDrawerFragment_MembersInjector implements MembersInjector<NavigationDrawerFragment> {
  private final Provider<RequestQueue> requestQueueProvider;
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<UserManager> userManagerProvider;
  
  public NavigationDrawerFragment_MembersInjector(Provider<RequestQueue> requestQueueProvider, Provider<LoginManager> loginManagerProvider, Provider<UserManager> userManagerProvider) {  
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<NavigationDrawerFragment> create(Provider<RequestQueue> requestQueueProvider, Provider<LoginManager> loginManagerProvider, Provider<UserManager> userManagerProvider) {  
      return new NavigationDrawerFragment_MembersInjector(requestQueueProvider, loginManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These fields are package-private in the base package, so they can only be written through
    // the static helpers from that package.
    BaseFragment_MembersInjector.injectRequestQueue(instance, requestQueueProvider);
    BaseFragment_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    // userManager is package-private in this same package, so it is assigned directly.
    instance.userManager = userManagerProvider.get();
  }

  /**
   * Sets only userManager, with no null check on instance.
   */
  public static void injectUserManager(NavigationDrawerFragment instance, Provider<UserManager> userManagerProvider) {  
    instance.userManager = userManagerProvider.get();
  }
}
