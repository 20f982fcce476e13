/*
 * Fills LaunchpadApp's three injected fields from Dagger providers. The constructor, or create,
 * stores one provider per field, and injectMembers pulls a value from each. The static inject
 * methods each set a single field, for callers that inject fields one at a time.
 */
package com.milanor.launchpad;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.model.UserManager;
import com.milanor.launchpad.utils.manager.DownloadManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LaunchpadApp_MembersInjector implements MembersInjector<LaunchpadApp> {
  private final Provider<RequestQueue> requestQueueProvider;
  private final Provider<DownloadManager> downloadManagerProvider;
  private final Provider<UserManager> userManagerProvider;
  
  public LaunchpadApp_MembersInjector(Provider<RequestQueue> requestQueueProvider, Provider<DownloadManager> downloadManagerProvider, Provider<UserManager> userManagerProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, at get().
    assert requestQueueProvider != null;
    this.requestQueueProvider = requestQueueProvider;
    assert downloadManagerProvider != null;
    this.downloadManagerProvider = downloadManagerProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<LaunchpadApp> create(Provider<RequestQueue> requestQueueProvider, Provider<DownloadManager> downloadManagerProvider, Provider<UserManager> userManagerProvider) {  
      return new LaunchpadApp_MembersInjector(requestQueueProvider, downloadManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(LaunchpadApp instance) {  
    // Rejecting null here gives a failure that names the cause instead of a bare
    // NullPointerException on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field takes whatever its provider returns on this call. All three are set before
    // LaunchpadApp.onCreate continues past inject.
    instance.requestQueue = requestQueueProvider.get();
    instance.downloadManager = downloadManagerProvider.get();
    instance.userManager = userManagerProvider.get();
  }

  /**
   * A null instance here throws a NullPointerException on the field write rather than the
   * descriptive message in injectMembers.
   */
  public static void injectRequestQueue(LaunchpadApp instance, Provider<RequestQueue> requestQueueProvider) {  
    instance.requestQueue = requestQueueProvider.get();
  }

  public static void injectDownloadManager(LaunchpadApp instance, Provider<DownloadManager> downloadManagerProvider) {  
    instance.downloadManager = downloadManagerProvider.get();
  }

  public static void injectUserManager(LaunchpadApp instance, Provider<UserManager> userManagerProvider) {  
    instance.userManager = userManagerProvider.get();
  }
}
