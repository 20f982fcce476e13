/*
 * Dagger members injector for HistoryActivity. It holds providers for the login manager and both
 * databases and sets the activity's injected fields from them. injectMembers hands the inherited
 * login manager to BaseActivity_MembersInjector, then sets historyDb and appDb. The static inject
 * methods each set a single field.
 */
package com.milanor.launchpad.activity.myapps;

import com.milanor.launchpad.activity.base.BaseActivity_MembersInjector;
import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields declared in BaseActivity first, then the ones this class adds.
 */
public final class HistoryActivity_MembersInjector implements MembersInjector<HistoryActivity> {
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<HistoryDb> historyDbProvider;
  private final Provider<AppDb> appDbProvider;
  
  public HistoryActivity_MembersInjector(Provider<LoginManager> loginManagerProvider, Provider<HistoryDb> historyDbProvider, Provider<AppDb> appDbProvider) {  
    // These checks run only with assertions enabled. Otherwise a null provider is stored and fails
    // later, when injection calls get on it.
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert historyDbProvider != null;
    this.historyDbProvider = historyDbProvider;
    assert appDbProvider != null;
    this.appDbProvider = appDbProvider;
  }

  public static MembersInjector<HistoryActivity> create(Provider<LoginManager> loginManagerProvider, Provider<HistoryDb> historyDbProvider, Provider<AppDb> appDbProvider) {  
      return new HistoryActivity_MembersInjector(loginManagerProvider, historyDbProvider, appDbProvider);
  }

  @Override
  public void injectMembers(HistoryActivity instance) {  
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    // Each injection asks the provider again, so whether activities share a database object
    // depends on that provider's scope.
    instance.historyDb = historyDbProvider.get();
    instance.appDb = appDbProvider.get();
  }

  public static void injectHistoryDb(HistoryActivity instance, Provider<HistoryDb> historyDbProvider) {  
    instance.historyDb = historyDbProvider.get();
  }

  public static void injectAppDb(HistoryActivity instance, Provider<AppDb> appDbProvider) {  
    instance.appDb = appDbProvider.get();
  }
}
