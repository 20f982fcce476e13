/*
 * Starts the local server (LocalServer, a replacement for the app's servers) before the first test,
 * ahead of Robolectric and its Conscrypt provider. Named in pom.xml as surefire's listener.
 */
package com.milanor.launchpad.stubs.server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class ServerStartListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        LocalServer.start();
    }
}
