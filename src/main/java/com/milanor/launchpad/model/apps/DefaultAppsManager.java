/*
 * Implements AppsManager by passing every call straight through to the AppDb supplied at
 * construction. It adds no caching, checks or conversion, so each result, null or exception is
 * whatever AppDb produces for that call.
 */
package com.milanor.launchpad.model.apps;

import android.database.Cursor;

import com.milanor.launchpad.db.AppDb;

import java.util.List;

public class DefaultAppsManager implements AppsManager {
    /**
     * Sole collaborator for every method; it must be non-null, since no method checks it before
     * calling through.
     */
    private AppDb appDb;

    public DefaultAppsManager(AppDb appDb) {
        this.appDb = appDb;
    }

    @Override
    public void createApp(AppModel app) {
        appDb.createApp(app);
    }

    @Override
    public void createApps(List<AppModel> apps) {
        appDb.createApps(apps);
    }

    @Override
    public void deleteApp(AppModel app) {
        appDb.deleteApp(app);
    }

    @Override
    public void clearApps() {
        appDb.clearApps();
    }

    @Override
    public List<AppModel> getMyApps() {
        return appDb.getMyApps();
    }

    @Override
    public List<AppModel> getAppsByName(String query) {
        return appDb.getAppsByName(query);
    }

    @Override
    public AppModel getAppById(long appId) {
        return appDb.getAppById(appId);
    }
    
    /**
     * Returns AppDb's Cursor as is, unlike the other queries, which return lists of AppModel.
     */
    @Override
    public Cursor handleSearchByName(String query) {
    	return appDb.handleSearchByName(query);
    }
}
