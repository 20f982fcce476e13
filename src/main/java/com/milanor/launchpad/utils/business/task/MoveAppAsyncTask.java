/*
 * Runs AppsManager.createApp for one app on an AsyncTask background thread once execute() is
 * called; creation is the only work done, and nothing is returned or reported.
 */
package com.milanor.launchpad.utils.business.task;

import android.os.AsyncTask;

import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.AppsManager;

public class MoveAppAsyncTask extends AsyncTask<Void, Void, Void> {

    private AppsManager mAppsManager;
    private AppModel mApp;

    public MoveAppAsyncTask(AppsManager appsManager, AppModel app) {
        this.mAppsManager = appsManager;
        this.mApp = app;
    }

    @Override
    protected Void doInBackground(Void... params) {
        mAppsManager.createApp(mApp);
        return null;
    }
}
