/*
 * Assembles a LoginManager from six dependencies by passing each provider's current value to the
 * static ManagersModule.providesLoginManager. The providers are stored at construction and read
 * only inside get, so nothing is resolved until a LoginManager is requested. create and the
 * constructor take the providers in the same order. proxyProvidesLoginManager takes ready values
 * instead and skips the null check.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.model.UserManager;
import com.milanor.launchpad.model.apps.AppsManager;
import com.milanor.launchpad.utils.manager.DownloadManager;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagersModule_ProvidesLoginManagerFactory implements Factory<LoginManager> {
  private final Provider<Context> contextProvider;
  private final Provider<RequestQueue> requestQueueProvider;
  private final Provider<DownloadManager> downloadManagerProvider;
  private final Provider<UserManager> userManagerProvider;
  private final Provider<AppsManager> appsManagerProvider;
  private final Provider<HistoryDb> historyDbProvider;

  /**
   * Each provider is checked with assert, which runs only when assertions are enabled, and then
   * stored unchanged.
   */
  public ManagersModule_ProvidesLoginManagerFactory(Provider<Context> contextProvider, Provider<RequestQueue> requestQueueProvider, Provider<DownloadManager> downloadManagerProvider, Provider<UserManager> userManagerProvider, Provider<AppsManager> appsManagerProvider, Provider<HistoryDb> historyDbProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert downloadManagerProvider != null;
    this.downloadManagerProvider = downloadManagerProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert appsManagerProvider != null;
    this.appsManagerProvider = appsManagerProvider;
    assert historyDbProvider != null;
    this.historyDbProvider = historyDbProvider;
  }

  @Override
  public LoginManager get() {  
    // Each of the six providers is queried once per call. Two LoginManagers built in turn can
    // therefore receive different dependency instances unless those providers are scoped.
    return Preconditions.checkNotNull(
        ManagersModule.providesLoginManager(contextProvider.get(), requestQueueProvider.get(), downloadManagerProvider.get(), userManagerProvider.get(), appsManagerProvider.get(), historyDbProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * A fresh factory on each call, keeping the providers in constructor order.
   */
  public static Factory<LoginManager> create(Provider<Context> contextProvider, Provider<RequestQueue> requestQueueProvider, Provider<DownloadManager> downloadManagerProvider, Provider<UserManager> userManagerProvider, Provider<AppsManager> appsManagerProvider, Provider<HistoryDb> historyDbProvider) {  
    return new ManagersModule_ProvidesLoginManagerFactory(contextProvider, requestQueueProvider, downloadManagerProvider, userManagerProvider, appsManagerProvider, historyDbProvider);
  }

  /**
   * Proxies {@link ManagersModule#providesLoginManager(Context, RequestQueue, DownloadManager, UserManager, AppsManager, HistoryDb)}.
   */
  public static LoginManager proxyProvidesLoginManager(Context context, RequestQueue requestQueue, DownloadManager downloadManager, UserManager userManager, AppsManager appsManager, HistoryDb historyDb) {  
    // Forwards the given values straight to the module method, with no providers and no null
    // check.
    return ManagersModule.providesLoginManager(context, requestQueue, downloadManager, userManager, appsManager, historyDb);
  }
}
