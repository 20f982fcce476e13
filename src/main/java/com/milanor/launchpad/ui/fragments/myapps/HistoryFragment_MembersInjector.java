/*
 * Fills a HistoryFragment's request queue, login manager and history database from three
 * providers. It reuses BaseFragment_MembersInjector's static steps for the two inherited fields
 * and assigns the last one itself.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields declared in BaseFragment first, then the ones this class adds.
 */
public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  private final Provider<RequestQueue> requestQueueProvider;
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<HistoryDb> historyDbProvider;
  
  public HistoryFragment_MembersInjector(Provider<RequestQueue> requestQueueProvider, Provider<LoginManager> loginManagerProvider, Provider<HistoryDb> historyDbProvider) {  
    // The asserts check the providers only when assertions are enabled in the JVM.
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert historyDbProvider != null;
    this.historyDbProvider = historyDbProvider;
  }

  public static MembersInjector<HistoryFragment> create(Provider<RequestQueue> requestQueueProvider, Provider<LoginManager> loginManagerProvider, Provider<HistoryDb> historyDbProvider) {  
      return new HistoryFragment_MembersInjector(requestQueueProvider, loginManagerProvider, historyDbProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {  
    // Throws before touching any provider when given null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectRequestQueue(instance, requestQueueProvider);
    BaseFragment_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    // Assigned directly because the field is package-private and this class is in the same
    // package.
    instance.historyDb = historyDbProvider.get();
  }

  /**
   * Fills only historyDb, for a caller that handles the other fields itself; each call asks the
   * provider again.
   */
  public static void injectHistoryDb(HistoryFragment instance, Provider<HistoryDb> historyDbProvider) {  
    instance.historyDb = historyDbProvider.get();
  }
}
