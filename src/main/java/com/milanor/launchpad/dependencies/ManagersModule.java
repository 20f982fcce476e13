/*
 * Supplies the application-scoped managers. The user and apps managers each wrap one store, the
 * download manager takes no inputs, and the login manager is assembled from the Context, request
 * queue, download manager, both managers and the history store. Because every method is
 * Singleton-scoped, the login manager shares the same queue and managers that are injected
 * elsewhere.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.db.UserDb;
import com.milanor.launchpad.model.DefaultUserManager;
import com.milanor.launchpad.model.UserManager;
import com.milanor.launchpad.model.apps.AppsManager;
import com.milanor.launchpad.model.apps.DefaultAppsManager;
import com.milanor.launchpad.utils.manager.DownloadManager;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
class ManagersModule {

    @Provides
    @Singleton
    static UserManager provideUserManager(UserDb userDb) {
        return new DefaultUserManager(userDb);
    }

    @Provides
    @Singleton
    static AppsManager provideAppManager(AppDb appDb) {
        return new DefaultAppsManager(appDb);
    }

    @Provides
    @Singleton
    static DownloadManager provideDownloadFileManager() {
        return new DownloadManager();
    }

    @Provides
    @Singleton
    static LoginManager providesLoginManager(Context context, RequestQueue requestQueue, DownloadManager downloadManager, UserManager userManager, AppsManager appsManager, HistoryDb historyDb) {
        return new LoginManager(context, requestQueue, downloadManager, userManager, appsManager, historyDb);
    }
}
