/*
 * Application subclass that builds the dependency-injection component at startup, fills its own
 * injected fields from that component, starts crash reporting and registers cloud-storage managers
 * with CloudManagerFactory. onCreate runs these steps in a fixed order because the cloud setup
 * reads userManager, requestQueue and downloadManager, which stay null until component.inject
 * runs. Activities reach the same component through getInjector, as SplashActivity does. MultiDex
 * is installed in attachBaseContext, which the framework calls before onCreate.
 */
package com.milanor.launchpad;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.dependencies.ApplicationComponent;
import com.milanor.launchpad.dependencies.ApplicationModule;
import com.milanor.launchpad.dependencies.DaggerApplicationComponent;
import com.milanor.launchpad.model.UserManager;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.utils.manager.CloudDriveManager;
import com.milanor.launchpad.utils.manager.DownloadManager;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.business.dropbox.DropBoxAuthenticator;
import com.tallalio.cloud.integration.business.dropbox.DropBoxManager;
import com.tallalio.cloud.integration.business.google.GoogleCloudAuthenticator;
import com.tallalio.cloud.integration.business.google.GoogleCloudManager;
import com.tallalio.cloud.integration.business.onedrive.OneDriveAuthenticator;
import com.tallalio.cloud.integration.business.onedrive.OneDriveManager;

import io.fabric.sdk.android.Fabric;

import javax.inject.Inject;

public class LaunchpadApp extends Application {
    @Inject
    DownloadManager downloadManager;

    @Inject
    RequestQueue requestQueue;

    @Inject
    UserManager userManager;

    /**
     * Set once in onCreate and never replaced; getInjector returns null if called before onCreate.
     */
    private ApplicationComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        // The module is given this Application instance, and the built component is kept so
        // activities can be injected from it later.
        component = DaggerApplicationComponent.builder().applicationModule(new ApplicationModule(this)).build();
        // Must run before initCloudManagers, which dereferences userManager and passes
        // requestQueue and downloadManager on.
        component.inject(this);
        initCrashlytics();
        initCloudManagers();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes placed in secondary dex files can be loaded by the time
        // the component and the cloud managers are built.
        MultiDex.install(this);
    }

    public ApplicationComponent getInjector() {
        return component;
    }

    private void initCrashlytics() {
        // The reporting core is disabled when BuildConfig.DEBUG is true. With DEBUG false, as in
        // this release build, crashes are reported.
        Crashlytics crashlytics = new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(BuildConfig.DEBUG).build()).build();
        Fabric.with(this, crashlytics);
    }

    private void initCloudManagers() {
        // Initialize google drive cloud manager
        GoogleCloudAuthenticator.Builder googleCloudAuthenticatorBuilder = new GoogleCloudAuthenticator.Builder(this, R.raw.client);
        GoogleCloudAuthenticator googleCloudAuthenticator = googleCloudAuthenticatorBuilder.build();
        GoogleCloudManager.Builder googleCloudManagerBuilder = new GoogleCloudManager.Builder(googleCloudAuthenticator);
        // The Google Drive, OneDrive and Dropbox managers are registered on every start, whether
        // or not a user is logged in, each built from its own authenticator.
        CloudManagerFactory.registerCouldManager(Drive.GOOGLE_DRIVE, googleCloudManagerBuilder.build());

        // Initialize one drive cloud manager
        OneDriveAuthenticator.Builder onedriveCloudAuthenticatorBuilder = new OneDriveAuthenticator.Builder(this, getString(R.string.onedrive_app_client_id));
        OneDriveAuthenticator onedriveAuthenticator = onedriveCloudAuthenticatorBuilder.build();
        OneDriveManager.Builder onedriveCloudManagerBuilder = new OneDriveManager.Builder(onedriveAuthenticator);
        CloudManagerFactory.registerCouldManager(Drive.ONE_DRIVE, onedriveCloudManagerBuilder.build());

        // Initialize dropbox cloud manager
        DropBoxAuthenticator.Builder dropboxCloudAuthenticatorBuilder = new DropBoxAuthenticator.Builder(this, getString(R.string.dropbox_app_key), getString(R.string.app_name));
        DropBoxAuthenticator dropboxManagerAuthenticator = dropboxCloudAuthenticatorBuilder.build();
        DropBoxManager.Builder dropboxManagerBuilder = new DropBoxManager.Builder(dropboxManagerAuthenticator);
        CloudManagerFactory.registerCouldManager(Drive.DROPBOX, dropboxManagerBuilder.build());

        // The cloud-drive and school-network managers need the user's GWS token, so they are
        // registered only when a user is already logged in at app start. Both share the token,
        // queue and download manager, and differ only in the "cloud" or "mapped" string and in the
        // enabled flag read from a boolean resource.
        if (userManager.isLoggedIn()) {
            String gwsToken = userManager.getUser().getGWSToken();
            CloudManagerFactory.registerCouldManager(Drive.CLOUD_DRIVE,
                    new CloudDriveManager(requestQueue, downloadManager, gwsToken, "cloud",
                            getResources().getBoolean(R.bool.cloud_drive_enabled)));

            CloudManagerFactory.registerCouldManager(Drive.SCHOOL_NETWORK,
                    new CloudDriveManager(requestQueue, downloadManager, gwsToken, "mapped",
                            getResources().getBoolean(R.bool.school_network_enabled)));
        }
    }
}
