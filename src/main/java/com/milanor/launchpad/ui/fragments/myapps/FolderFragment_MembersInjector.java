/*
 * Fills the injectable fields of a FolderFragment from four providers: the request queue, the
 * login manager, the history database and the apps manager. The constructor keeps the providers,
 * and each injectMembers call asks every provider for a value through get(). The static
 * injectAppsManager fills only the apps manager, so another injector can reuse that single step.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.model.apps.AppsManager;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the fields declared in BaseFragment and AppsFragment first, then the one this class adds.
 */
public final class FolderFragment_MembersInjector implements MembersInjector<FolderFragment> {
  private final Provider<RequestQueue> requestQueueProvider;
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<HistoryDb> historyDbProvider;
  private final Provider<AppsManager> appsManagerProvider;
  
  public FolderFragment_MembersInjector(Provider<RequestQueue> requestQueueProvider, Provider<LoginManager> loginManagerProvider, Provider<HistoryDb> historyDbProvider, Provider<AppsManager> appsManagerProvider) {  
    // These asserts run only when the JVM enables assertions; otherwise a null provider is kept
    // and throws a NullPointerException when get() is called on it.
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert historyDbProvider != null;
    this.historyDbProvider = historyDbProvider;
    assert appsManagerProvider != null;
    this.appsManagerProvider = appsManagerProvider;
  }

  public static MembersInjector<FolderFragment> create(Provider<RequestQueue> requestQueueProvider, Provider<LoginManager> loginManagerProvider, Provider<HistoryDb> historyDbProvider, Provider<AppsManager> appsManagerProvider) {  
      return new FolderFragment_MembersInjector(requestQueueProvider, loginManagerProvider, historyDbProvider, appsManagerProvider);
  }

  @Override
  public void injectMembers(FolderFragment instance) {  
    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectRequestQueue(instance, requestQueueProvider);
    BaseFragment_MembersInjector.injectLoginManager(instance, loginManagerProvider);
    AppsFragment_MembersInjector.injectHistoryDb(instance, historyDbProvider);
    // Written straight into the package-private field, which this class can reach because it sits
    // in the same package.
    instance.appsManager = appsManagerProvider.get();
  }

  public static void injectAppsManager(FolderFragment instance, Provider<AppsManager> appsManagerProvider) {  
    instance.appsManager = appsManagerProvider.get();
  }
}
