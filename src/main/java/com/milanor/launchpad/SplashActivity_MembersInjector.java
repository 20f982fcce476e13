/*
 * Injects SplashActivity's own userManager and the loginManager it inherits from BaseActivity,
 * handing the inherited field to BaseActivity_MembersInjector.
 */
package com.milanor.launchpad;

import com.milanor.launchpad.activity.base.BaseActivity_MembersInjector;
import com.milanor.launchpad.model.UserManager;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<UserManager> userManagerProvider;
  
  public SplashActivity_MembersInjector(Provider<LoginManager> loginManagerProvider, Provider<UserManager> userManagerProvider) {  
    // Checked only when assertions are enabled.
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<LoginManager> loginManagerProvider, Provider<UserManager> userManagerProvider) {  
      return new SplashActivity_MembersInjector(loginManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {  
    // Rejects a null activity before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields declared in BaseActivity are set first, through that class's own injector, and
    // SplashActivity's own field after.
    BaseActivity_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    instance.userManager = userManagerProvider.get();
  }

  public static void injectUserManager(SplashActivity instance, Provider<UserManager> userManagerProvider) {  
    instance.userManager = userManagerProvider.get();
  }
}
