/*
 * Turns DbModule.provideHistoryDb into a Provider. A get asks the helper provider for its value
 * and builds a fresh HistoryDb, rejecting a null result with NullPointerException. Sharing one
 * store relies on the component wrapping this factory in DoubleCheck.
 */
package com.milanor.launchpad.dependencies;

import com.milanor.launchpad.db.DbHelper;
import com.milanor.launchpad.db.HistoryDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideHistoryDbFactory implements Factory<HistoryDb> {
  private final Provider<DbHelper> dbHelperProvider;

  public DbModule_ProvideHistoryDbFactory(Provider<DbHelper> dbHelperProvider) {  
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public HistoryDb get() {  
    return Preconditions.checkNotNull(
        DbModule.provideHistoryDb(dbHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HistoryDb> create(Provider<DbHelper> dbHelperProvider) {  
    return new DbModule_ProvideHistoryDbFactory(dbHelperProvider);
  }

  /**
   * Proxies {@link DbModule#provideHistoryDb(DbHelper)}.
   */
  public static HistoryDb proxyProvideHistoryDb(DbHelper dbHelper) {  
    return DbModule.provideHistoryDb(dbHelper);
  }
}
