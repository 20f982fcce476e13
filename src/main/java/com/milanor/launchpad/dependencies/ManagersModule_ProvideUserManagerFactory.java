/*
 * Builds a UserManager through the static ManagersModule.provideUserManager. It passes in the
 * UserDb that the stored provider yields at the moment get runs.
 */
package com.milanor.launchpad.dependencies;

import com.milanor.launchpad.db.UserDb;
import com.milanor.launchpad.model.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagersModule_ProvideUserManagerFactory implements Factory<UserManager> {
  /**
   * Not read until get is called, so building the factory does not create a UserDb.
   */
  private final Provider<UserDb> userDbProvider;

  public ManagersModule_ProvideUserManagerFactory(Provider<UserDb> userDbProvider) {  
    assert userDbProvider != null;
    this.userDbProvider = userDbProvider;
  }

  @Override
  public UserManager get() {  
    return Preconditions.checkNotNull(
        ManagersModule.provideUserManager(userDbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserManager> create(Provider<UserDb> userDbProvider) {  
    return new ManagersModule_ProvideUserManagerFactory(userDbProvider);
  }

  /**
   * Proxies {@link ManagersModule#provideUserManager(UserDb)}.
   */
  public static UserManager proxyProvideUserManager(UserDb userDb) {  
    // For a caller that already holds a UserDb. The provider is not used and the result is not
    // null-checked.
    return ManagersModule.provideUserManager(userDb);
  }
}
