/*
 * Writes the request queue field of a BaseDialogFragment from a provider. The constructor or
 * create keeps the provider, asserting it is non-null when assertions are enabled; injectMembers
 * then reads it on each call and sets the field, throwing NullPointerException for a null target.
 */
package com.milanor.launchpad.ui.dialogs.base;

import com.android.volley.RequestQueue;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDialogFragment_MembersInjector implements MembersInjector<BaseDialogFragment> {
  private final Provider<RequestQueue> requestQueueProvider;
  
  public BaseDialogFragment_MembersInjector(Provider<RequestQueue> requestQueueProvider) {  
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
  }

  public static MembersInjector<BaseDialogFragment> create(Provider<RequestQueue> requestQueueProvider) {  
      return new BaseDialogFragment_MembersInjector(requestQueueProvider);
  }

  @Override
  public void injectMembers(BaseDialogFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.requestQueue = requestQueueProvider.get();
  }

  /**
   * Does the same write with a caller-given provider and no null check on instance.
   */
  public static void injectRequestQueue(BaseDialogFragment instance, Provider<RequestQueue> requestQueueProvider) {  
    instance.requestQueue = requestQueueProvider.get();
  }
}
