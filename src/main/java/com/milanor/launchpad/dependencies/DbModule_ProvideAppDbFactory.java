/*
 * Adapts DbModule.provideAppDb to a Provider. Each get fetches the helper and builds a new AppDb,
 * throwing NullPointerException if the module returns null. It keeps nothing between calls; the
 * component's DoubleCheck wrapper is what keeps one store.
 */
package com.milanor.launchpad.dependencies;

import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.db.DbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideAppDbFactory implements Factory<AppDb> {
  private final Provider<DbHelper> dbHelperProvider;

  public DbModule_ProvideAppDbFactory(Provider<DbHelper> dbHelperProvider) {  
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public AppDb get() {  
    return Preconditions.checkNotNull(
        DbModule.provideAppDb(dbHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppDb> create(Provider<DbHelper> dbHelperProvider) {  
    return new DbModule_ProvideAppDbFactory(dbHelperProvider);
  }

  /**
   * Proxies {@link DbModule#provideAppDb(DbHelper)}.
   */
  public static AppDb proxyProvideAppDb(DbHelper dbHelper) {  
    return DbModule.provideAppDb(dbHelper);
  }
}
