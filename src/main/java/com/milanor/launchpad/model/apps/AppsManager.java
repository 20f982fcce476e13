package com.milanor.launchpad.model.apps;

import android.database.Cursor;

import java.util.List;

/**
 * Database access for apps and folders.
 */
public interface AppsManager {
    /**
     * Stores apps into database
     *
     * @param list App List
     */
    void createApps(List<AppModel> list);

    /**
     * Clears apps from database
     */
    void clearApps();

    /**
     * Stores an App into database
     *
     * @param app App Model to store
     */
    void createApp(AppModel app);

    /**
     * Returns MyApps
     *
     * @return Apps
     */
    List<AppModel> getMyApps();

    /**
     * Gets an App from database
     *
     * @param id App id
     * @return App Model
     */
    AppModel getAppById(long id);


    /**
     * Deletes an app from database
     *
     * @param app App to delete
     */
    void deleteApp(AppModel app);

    /**
     * Returns a cursor with apps and folder matching given query
     *
     * @param query Name contains
     * @return Cursor with matches
     */
    Cursor handleSearchByName(String query);

    /**
     * Returns a list with apps matching given query
     * @param query String to search
     * @return  App List
     */
    List<AppModel> getAppsByName(String query);
}
