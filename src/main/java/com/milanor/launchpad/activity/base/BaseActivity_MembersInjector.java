/*
 * Dagger injector for BaseActivity: injectMembers rejects a null instance and sets loginManager
 * from its provider, calling get on every injection.
 */
package com.milanor.launchpad.activity.base;

import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<LoginManager> loginManagerProvider;
  
  public BaseActivity_MembersInjector(Provider<LoginManager> loginManagerProvider) {  
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<LoginManager> loginManagerProvider) {  
      return new BaseActivity_MembersInjector(loginManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loginManager = loginManagerProvider.get();
  }

  /**
   * Static helper that lets a subclass injector, such as AvatarListActivity_MembersInjector, fill
   * this field before its own; a null instance fails with a NullPointerException at the field
   * write.
   */
  public static void injectLoginManager(BaseActivity instance, Provider<LoginManager> loginManagerProvider) {  
    instance.loginManager = loginManagerProvider.get();
  }
}
