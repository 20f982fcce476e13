/*
 * Supplies the three application-scoped database stores, all built on one DbHelper. That helper is
 * a LaunchpadDb opened with the application Context.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.db.DbHelper;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.db.UserDb;
import com.milanor.launchpad.db.impl.DefaultAppDb;
import com.milanor.launchpad.db.impl.DefaultHistoryDb;
import com.milanor.launchpad.db.impl.DefaultUserDb;
import com.milanor.launchpad.db.impl.LaunchpadDb;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
class DbModule {

    // The databases are application scoped and share a single DbHelper.
    @Provides
    @Singleton
    static UserDb provideUserDb(DbHelper dbHelper) {
        // Static, so the component calls it without creating a DbModule.
        return new DefaultUserDb(dbHelper);
    }

    @Provides
    @Singleton
    static AppDb provideAppDb(DbHelper dbHelper) {
        return new DefaultAppDb(dbHelper);
    }

    @Provides
    @Singleton
    static HistoryDb provideHistoryDb(DbHelper dbHelper) {
        return new DefaultHistoryDb(dbHelper);
    }

    /**
     * The Context comes from ApplicationModule; returning the DbHelper type lets the stores depend
     * on DbHelper while LaunchpadDb stays the concrete helper.
     */
    @Provides
    @Singleton
    static DbHelper provideDbHelper(Context context) {
        // use the Launchpad implementation specifically
        return new LaunchpadDb(context);
    }

}
