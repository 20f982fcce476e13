/*
 * Builds an AppsManager through the static ManagersModule.provideAppManager. Each get call takes
 * the current AppDb from its provider.
 */
package com.milanor.launchpad.dependencies;

import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.model.apps.AppsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagersModule_ProvideAppManagerFactory implements Factory<AppsManager> {
  /**
   * Read on every get, so the scope of this provider decides whether the AppDb instances are
   * shared.
   */
  private final Provider<AppDb> appDbProvider;

  public ManagersModule_ProvideAppManagerFactory(Provider<AppDb> appDbProvider) {  
    assert appDbProvider != null;
    this.appDbProvider = appDbProvider;
  }

  @Override
  public AppsManager get() {  
    return Preconditions.checkNotNull(
        ManagersModule.provideAppManager(appDbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppsManager> create(Provider<AppDb> appDbProvider) {  
    return new ManagersModule_ProvideAppManagerFactory(appDbProvider);
  }

  /**
   * Proxies {@link ManagersModule#provideAppManager(AppDb)}.
   */
  public static AppsManager proxyProvideAppManager(AppDb appDb) {  
    // Skips both the provider and the null check, because the caller supplies the AppDb.
    return ManagersModule.provideAppManager(appDb);
  }
}
