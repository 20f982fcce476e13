/*
 * Supplies a DownloadManager from the static ManagersModule.provideDownloadFileManager, which
 * takes no inputs.
 */
package com.milanor.launchpad.dependencies;

import com.milanor.launchpad.utils.manager.DownloadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagersModule_ProvideDownloadFileManagerFactory implements Factory<DownloadManager> {
  /**
   * The factory keeps no state, so every create call returns this one instance.
   */
  private static final ManagersModule_ProvideDownloadFileManagerFactory INSTANCE = new ManagersModule_ProvideDownloadFileManagerFactory();

  @Override
  public DownloadManager get() {  
    // A null result from the module method fails here with a NullPointerException.
    return Preconditions.checkNotNull(
        ManagersModule.provideDownloadFileManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadManager> create() {  
    return INSTANCE;
  }

  /**
   * Proxies {@link ManagersModule#provideDownloadFileManager()}.
   */
  public static DownloadManager proxyProvideDownloadFileManager() {  
    return ManagersModule.provideDownloadFileManager();
  }
}
