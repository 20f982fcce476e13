/*
 * Adapts DbModule.provideDbHelper to a Provider. Every get resolves the Context and opens a new
 * helper; reuse comes only from the DoubleCheck wrapper the component puts around this factory.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

import com.milanor.launchpad.db.DbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideDbHelperFactory implements Factory<DbHelper> {
  private final Provider<Context> contextProvider;

  public DbModule_ProvideDbHelperFactory(Provider<Context> contextProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DbHelper get() {  
    return Preconditions.checkNotNull(
        DbModule.provideDbHelper(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DbHelper> create(Provider<Context> contextProvider) {  
    return new DbModule_ProvideDbHelperFactory(contextProvider);
  }

  /**
   * Proxies {@link DbModule#provideDbHelper(Context)}.
   */
  public static DbHelper proxyProvideDbHelper(Context context) {  
    return DbModule.provideDbHelper(context);
  }
}
