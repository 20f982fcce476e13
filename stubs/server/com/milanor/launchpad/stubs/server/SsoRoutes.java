/*
 * Endpoint of the local server (see LocalServer) for apps that sign in by SSO: an app's SSO
 * extension (login page, scripts and form selectors) with the user's stored credentials for it.
 */
package com.milanor.launchpad.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class SsoRoutes {
    private SsoRoutes() {
    }

    static void register(LocalServer server) {
        // The app's source id names the extension; classId, when sent, names the class whose apps
        // hold it (one the user owns or belongs to) and picks the class's credentials.
        server.route("GET api.launchpad.example/extensions/sso/{sourceId}", call -> {
            JsonObject user = LoginRoutes.byToken(server, call);
            if (user == null) {
                return LocalServer.Reply.error(401, "Not signed in");
            }
            String sourceId = call.pathParams.get(0);
            String classId = call.param("classId");
            JsonObject aClass = classId == null ? null : ClassRoutes.readableClass(server, user, classId);
            JsonArray apps = classId == null ? user.getAsJsonArray("apps") : aClass == null ? null : aClass.getAsJsonArray("apps");
            if (apps == null || !hasApp(apps, sourceId)) {
                return LocalServer.Reply.error(403, "This app is not yours");
            }
            for (JsonElement element : server.data.getAsJsonArray("ssoExtensions")) {
                JsonObject extension = element.getAsJsonObject();
                if (extension.get("app_id").getAsString().equals(sourceId)) {
                    JsonObject answer = extension.deepCopy();
                    answer.addProperty("status", 1);
                    answer.add("userauth", credentials(user, sourceId, classId));
                    return LocalServer.Reply.ok(answer);
                }
            }
            return LocalServer.Reply.error(404, "No sign-in is set up for this app");
        });
    }

    /** Whether the apps, or those in their folders, hold one of this source. */
    private static boolean hasApp(JsonArray apps, String sourceId) {
        for (JsonElement element : apps) {
            JsonObject app = element.getAsJsonObject();
            if ((app.has("app_source_id") && app.get("app_source_id").getAsString().equals(sourceId))
                    || (app.has("apps") && hasApp(app.getAsJsonArray("apps"), sourceId))) {
                return true;
            }
        }
        return false;
    }

    /** The user's credentials for the app (and class, if one is given), keyed by the selectors. */
    private static JsonArray credentials(JsonObject user, String sourceId, String classId) {
        JsonArray userAuth = new JsonArray();
        if (!user.has("ssoCredentials")) {
            return userAuth;
        }
        for (JsonElement element : user.getAsJsonArray("ssoCredentials")) {
            JsonObject credential = element.getAsJsonObject();
            String credentialClass = credential.has("class_id") ? credential.get("class_id").getAsString() : null;
            if (credential.get("app_id").getAsString().equals(sourceId)
                    && (classId == null ? credentialClass == null : classId.equals(credentialClass))) {
                JsonObject auth = credential.deepCopy();
                auth.remove("app_id");
                auth.remove("class_id");
                userAuth.add(auth);
            }
        }
        return userAuth;
    }
}
