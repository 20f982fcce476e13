/*
 * Fills a BaseMessagesFragment's fields through Dagger from three providers kept at construction.
 * The request queue and login manager are set by the static helpers of the BaseFragment injector,
 * and then the user manager is set directly. The user manager is read from its provider on each
 * injection.
 */
package com.milanor.launchpad.ui.fragments.classes;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.model.UserManager;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMessagesFragment_MembersInjector implements MembersInjector<BaseMessagesFragment> {
  private final Provider<RequestQueue> requestQueueProvider;

  private final Provider<LoginManager> loginManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public BaseMessagesFragment_MembersInjector(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<UserManager> userManagerProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, when injectMembers or a helper uses it.
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<BaseMessagesFragment> create(
      Provider<RequestQueue> requestQueueProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<UserManager> userManagerProvider) {
    return new BaseMessagesFragment_MembersInjector(
        requestQueueProvider, loginManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(BaseMessagesFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields inherited from the base fragment are set first, then this class's own field.
    BaseFragment_MembersInjector.injectRequestQueue(instance, requestQueueProvider);
    BaseFragment_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    instance.userManager = userManagerProvider.get();
  }

  /**
   * Sets only the user manager and leaves the inherited fields as they are; unlike injectMembers
   * it does not check instance for null.
   */
  public static void injectUserManager(
      BaseMessagesFragment instance, Provider<UserManager> userManagerProvider) {
    instance.userManager = userManagerProvider.get();
  }
}
