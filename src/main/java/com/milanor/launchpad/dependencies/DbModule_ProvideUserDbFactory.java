/*
 * Wraps DbModule.provideUserDb as a Provider. Each get pulls the helper from its provider and
 * creates a new UserDb, and a null result raises NullPointerException. Only the component's
 * DoubleCheck wrapper limits this to one store.
 */
package com.milanor.launchpad.dependencies;

import com.milanor.launchpad.db.DbHelper;
import com.milanor.launchpad.db.UserDb;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideUserDbFactory implements Factory<UserDb> {
  private final Provider<DbHelper> dbHelperProvider;

  public DbModule_ProvideUserDbFactory(Provider<DbHelper> dbHelperProvider) {  
    assert dbHelperProvider != null;
    this.dbHelperProvider = dbHelperProvider;
  }

  @Override
  public UserDb get() {  
    return Preconditions.checkNotNull(
        DbModule.provideUserDb(dbHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserDb> create(Provider<DbHelper> dbHelperProvider) {  
    return new DbModule_ProvideUserDbFactory(dbHelperProvider);
  }

  /**
   * Proxies {@link DbModule#provideUserDb(DbHelper)}.
   */
  public static UserDb proxyProvideUserDb(DbHelper dbHelper) {  
    return DbModule.provideUserDb(dbHelper);
  }
}
