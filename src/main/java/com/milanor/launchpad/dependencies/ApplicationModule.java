package com.milanor.launchpad.dependencies;

import android.content.Context;

import com.milanor.launchpad.LaunchpadApp;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * The only module with an instance: it hands the application out as the Context.
 */
@dagger.Module
public class ApplicationModule {

    private final LaunchpadApp application;

    public ApplicationModule(LaunchpadApp application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return application;
    }

}
