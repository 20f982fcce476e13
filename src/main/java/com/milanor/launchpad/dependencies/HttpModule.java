/*
 * Builds the app's single Volley request queue. Requests pass through an authenticating HTTP stack
 * tied to the user manager, and responses are cached on disk under the app's cache directory. The
 * queue is started before it is returned, so callers can add requests at once.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.milanor.launchpad.http.AuthHttpStack;
import com.milanor.launchpad.http.HttpAuthenticator;
import com.milanor.launchpad.model.UserManager;

import dagger.Provides;

import java.io.File;

import javax.inject.Singleton;

@dagger.Module
class HttpModule {

    // cache subdirectory
    private static final String DEFAULT_CACHE_DIR = "launchpad-http";

    // http request manager - app scoped.
    @Provides
    @Singleton
    static RequestQueue provideRequestQueue(Context context, final UserManager userManager) {
        HttpStack stack = new AuthHttpStack(new HttpAuthenticator(userManager));
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
        Network network = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        // Starting launches Volley's dispatcher threads. Singleton scope limits this to one queue,
        // and the message below prints once for each queue built.
        queue.start();
        System.out.println("Creating new Request queue");
        return queue;
    }

}
