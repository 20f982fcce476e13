/*
 * Replaces the stored apps with those in an AppsResponse, on an AsyncTask background thread once
 * execute() is called.
 */
package com.milanor.launchpad.utils.business.task;

import android.os.AsyncTask;

import com.milanor.launchpad.model.apps.AppsManager;
import com.milanor.launchpad.model.apps.AppsResponse;

public class SaveAppsAsyncTask extends AsyncTask<Void, Void, Void> {

    private AppsManager mAppsManager;
    private AppsResponse mMyApps;

    public SaveAppsAsyncTask(AppsManager appsManager, AppsResponse myApps) {
        this.mAppsManager = appsManager;
        this.mMyApps = myApps;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Clearing first means apps missing from the response are dropped instead of kept beside
        // the new ones.
        mAppsManager.clearApps();
        mAppsManager.createApps(mMyApps.getApps());
        return null;
    }
}
