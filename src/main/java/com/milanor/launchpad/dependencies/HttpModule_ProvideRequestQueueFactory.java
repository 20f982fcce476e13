/*
 * Adapts HttpModule.provideRequestQueue to a Provider over a Context provider and a UserManager
 * provider. Every get builds, starts and returns a new queue. Without the component's DoubleCheck
 * wrapper, each get would therefore start another set of dispatcher threads.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.model.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpModule_ProvideRequestQueueFactory implements Factory<RequestQueue> {
  private final Provider<Context> contextProvider;
  private final Provider<UserManager> userManagerProvider;

  public HttpModule_ProvideRequestQueueFactory(Provider<Context> contextProvider, Provider<UserManager> userManagerProvider) {  
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public RequestQueue get() {  
    // Both providers are resolved on each call; a null result throws NullPointerException carrying
    // the message below.
    return Preconditions.checkNotNull(
        HttpModule.provideRequestQueue(contextProvider.get(), userManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RequestQueue> create(Provider<Context> contextProvider, Provider<UserManager> userManagerProvider) {  
    return new HttpModule_ProvideRequestQueueFactory(contextProvider, userManagerProvider);
  }

  /**
   * Proxies {@link HttpModule#provideRequestQueue(Context, UserManager)}.
   */
  public static RequestQueue proxyProvideRequestQueue(Context context, UserManager userManager) {  
    return HttpModule.provideRequestQueue(context, userManager);
  }
}
