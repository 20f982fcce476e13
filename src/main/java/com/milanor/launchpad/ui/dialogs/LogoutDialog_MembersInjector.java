/*
 * Dagger members injector for LogoutDialog. It keeps a provider of LoginManager and, on each
 * injectMembers call, writes the provider's current value into the dialog's package-visible field.
 */
package com.milanor.launchpad.ui.dialogs;

import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LogoutDialog_MembersInjector implements MembersInjector<LogoutDialog> {
  private final Provider<LoginManager> loginManagerProvider;
  
  public LogoutDialog_MembersInjector(Provider<LoginManager> loginManagerProvider) {  
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
  }

  public static MembersInjector<LogoutDialog> create(Provider<LoginManager> loginManagerProvider) {  
      return new LogoutDialog_MembersInjector(loginManagerProvider);
  }

  @Override
  public void injectMembers(LogoutDialog instance) {  
    // A null dialog fails at once with a NullPointerException and a clear message, rather than at
    // the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loginManager = loginManagerProvider.get();
  }

  /**
   * Static variant that sets only the loginManager field, writing it directly without the null
   * check that injectMembers does.
   */
  public static void injectLoginManager(LogoutDialog instance, Provider<LoginManager> loginManagerProvider) {  
    instance.loginManager = loginManagerProvider.get();
  }
}
