/*
 * Deletes one app through AppsManager.deleteApp on an AsyncTask background thread once execute()
 * is called, returning nothing and reporting no completion.
 */
package com.milanor.launchpad.utils.business.task;

import android.os.AsyncTask;

import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.AppsManager;

public class DeleteAppAsyncTask extends AsyncTask<Void, Void, Void> {

    private AppsManager mAppsManager;
    private AppModel mApp;

    public DeleteAppAsyncTask(AppsManager appsManager, AppModel app) {
        this.mAppsManager = appsManager;
        this.mApp = app;
    }

    @Override
    protected Void doInBackground(Void... params) {
        mAppsManager.deleteApp(mApp);
        return null;
    }
}
