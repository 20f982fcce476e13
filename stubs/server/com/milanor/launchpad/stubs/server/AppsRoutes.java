/*
 * Endpoints of the local server (see LocalServer) for the user's own apps ("My apps"): create an
 * app or a folder, rename, delete, and move apps into a folder and back to the top level. The
 * apps of a user are the tree users[].apps of the data, a folder holding its apps under "apps".
 * The list itself is served by LoginRoutes (GET /apps). The tree helpers work on any such tree.
 */
package com.milanor.launchpad.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class AppsRoutes {
    private AppsRoutes() {
    }

    static void register(LocalServer server) {
        String host = "api.launchpad.example";
        server.route("POST " + host + "/apps", call -> {
            JsonArray tree = tree(server, call);
            if (tree == null) {
                return LocalServer.Reply.error(401, "Not signed in");
            }
            JsonObject app = newApp(server, call);
            if (app == null) {
                return LocalServer.Reply.error(400, "Name and URL are required");
            }
            app.addProperty("action_flag", 1);
            tree.add(app);
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        });
        server.route("PUT " + host + "/apps/folder/add", call -> move(tree(server, call), call, true));
        server.route("PUT " + host + "/apps/folder/remove", call -> move(tree(server, call), call, false));
        server.route("PUT " + host + "/apps/{id}", call -> {
            JsonArray tree = tree(server, call);
            JsonObject app = tree == null ? null : find(tree, call.pathParams.get(0));
            String name = call.param("name");
            if (app == null || name == null || name.trim().isEmpty()) {
                return LocalServer.Reply.error(tree == null ? 401 : 400, "No such app, or no name");
            }
            app.addProperty("name", name.trim());
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        });
        server.route("DELETE " + host + "/apps/{id}", call -> {
            JsonArray tree = tree(server, call);
            if (tree == null || remove(tree, call.pathParams.get(0)) == null) {
                return LocalServer.Reply.error(tree == null ? 401 : 404, "No such app");
            }
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        });
    }

    /** The apps tree of the token's user, or null. */
    private static JsonArray tree(LocalServer server, LocalServer.Call call) {
        JsonObject user = LoginRoutes.byToken(server, call);
        return user == null ? null : user.getAsJsonArray("apps");
    }

    /**
     * A new app of the call's name, url and icon, or a folder when is_folder is 1; null when the
     * name (or an app's url) is missing. It has the next free id of the whole data, so it is
     * unique in every tree (a user's apps and a class's).
     */
    static JsonObject newApp(LocalServer server, LocalServer.Call call) {
        String name = call.param("name");
        boolean folder = "1".equals(call.param("is_folder"));
        if (name == null || name.trim().isEmpty() || (!folder && (call.param("url") == null || call.param("url").isEmpty()))) {
            return null;
        }
        JsonObject app = new JsonObject();
        app.addProperty("id", maxId(server.data) + 1);
        app.addProperty("name", name.trim());
        if (folder) {
            app.addProperty("is_folder", 1);
            app.add("apps", new JsonArray());
        } else {
            app.addProperty("url", call.param("url"));
            app.addProperty("icon", String.valueOf(call.param("icon")));
            app.addProperty("type", 1);
        }
        return app;
    }

    /**
     * Moves the apps of Appids (comma separated) from the top level into folder Folderid, or
     * from the folder back to the top level. A null tree (no such user) is refused.
     */
    static LocalServer.Reply move(JsonArray tree, LocalServer.Call call, boolean intoFolder) {
        if (tree == null) {
            return LocalServer.Reply.error(401, "Not signed in");
        }
        JsonObject folder = find(tree, String.valueOf(call.param("Folderid")));
        if (folder == null || !folder.has("is_folder") || folder.get("is_folder").getAsInt() != 1
                || call.param("Appids") == null) {
            return LocalServer.Reply.error(404, "No such folder");
        }
        JsonArray from = intoFolder ? tree : folder.getAsJsonArray("apps");
        JsonArray to = intoFolder ? folder.getAsJsonArray("apps") : tree;
        for (String id : call.param("Appids").split(",")) {
            JsonObject app = find(from, id.trim());
            if (app == null || (app.has("is_folder") && app.get("is_folder").getAsInt() == 1) || !from.remove(app)) {
                return LocalServer.Reply.error(400, "No such app here: " + id);
            }
            to.add(app);
        }
        return LocalServer.Reply.ok(LoginRoutes.status(1));
    }

    /** The entry of this id in the tree, at any depth, or null. */
    static JsonObject find(JsonArray tree, String id) {
        for (JsonElement element : tree) {
            JsonObject app = element.getAsJsonObject();
            JsonObject inner = app.has("apps") ? find(app.getAsJsonArray("apps"), id) : null;
            if (app.get("id").getAsString().equals(id) || inner != null) {
                return inner != null ? inner : app;
            }
        }
        return null;
    }

    /** Takes the entry of this id out of the tree, at any depth; the entry, or null. */
    static JsonObject remove(JsonArray tree, String id) {
        for (int i = 0; i < tree.size(); i++) {
            JsonObject app = tree.get(i).getAsJsonObject();
            JsonObject inner = app.has("apps") ? remove(app.getAsJsonArray("apps"), id) : null;
            if (inner != null) {
                return inner;
            }
            if (app.get("id").getAsString().equals(id)) {
                return tree.remove(i).getAsJsonObject();
            }
        }
        return null;
    }

    /** The largest "id" number anywhere in the data, so new ids are unique. */
    static long maxId(JsonElement element) {
        long max = 0;
        if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                max = Math.max(max, maxId(child));
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (entry.getKey().equals("id") && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
                    max = Math.max(max, value.getAsLong());
                } else {
                    max = Math.max(max, maxId(value));
                }
            }
        }
        return max;
    }
}
