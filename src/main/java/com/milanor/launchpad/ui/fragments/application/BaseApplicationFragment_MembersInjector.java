/*
 * Fills a BaseApplicationFragment's four injected fields from providers: request queue and login
 * manager through BaseFragment_MembersInjector's static writers, then the history and user
 * databases directly. The providers come in through the constructor or create, each asserted
 * non-null when assertions are enabled, and injectMembers reads every provider once per call,
 * throwing NullPointerException for a null target.
 */
package com.milanor.launchpad.ui.fragments.application;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.db.UserDb;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields declared in BaseFragment first, then the ones this class adds.
 */
public final class BaseApplicationFragment_MembersInjector implements MembersInjector<BaseApplicationFragment> {
  private final Provider<RequestQueue> requestQueueProvider;
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<HistoryDb> historyDbProvider;
  private final Provider<UserDb> userDbProvider;
  
  public BaseApplicationFragment_MembersInjector(Provider<RequestQueue> requestQueueProvider, Provider<LoginManager> loginManagerProvider, Provider<HistoryDb> historyDbProvider, Provider<UserDb> userDbProvider) {  
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert historyDbProvider != null;
    this.historyDbProvider = historyDbProvider;
    assert userDbProvider != null;
    this.userDbProvider = userDbProvider;
  }

  public static MembersInjector<BaseApplicationFragment> create(Provider<RequestQueue> requestQueueProvider, Provider<LoginManager> loginManagerProvider, Provider<HistoryDb> historyDbProvider, Provider<UserDb> userDbProvider) {  
      return new BaseApplicationFragment_MembersInjector(requestQueueProvider, loginManagerProvider, historyDbProvider, userDbProvider);
  }

  @Override
  public void injectMembers(BaseApplicationFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base fields are package-private in another package, so only the static helpers from that
    // package can write them.
    BaseFragment_MembersInjector.injectRequestQueue(instance, requestQueueProvider);
    BaseFragment_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    // historyDb and userDb are package-private in this package and are assigned directly.
    instance.historyDb = historyDbProvider.get();
    instance.userDb = userDbProvider.get();
  }

  /**
   * These two write one field each from a caller-given provider, with no null check on instance.
   */
  public static void injectHistoryDb(BaseApplicationFragment instance, Provider<HistoryDb> historyDbProvider) {  
    instance.historyDb = historyDbProvider.get();
  }

  public static void injectUserDb(BaseApplicationFragment instance, Provider<UserDb> userDbProvider) {  
    instance.userDb = userDbProvider.get();
  }
}
