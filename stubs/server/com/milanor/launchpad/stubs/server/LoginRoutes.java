/*
 * Endpoints of the local server (see LocalServer) for logging in.
 */
package com.milanor.launchpad.stubs.server;

final class LoginRoutes {
    private LoginRoutes() {
    }

    static void register(LocalServer server) {
    }
}
