/*
 * Endpoints of the local server (see LocalServer) for classes: the classes of the user a token
 * names, a class's details for that user, and the apps of a class with their folders, which its
 * members read and only its owner changes. A change of the apps marks the class modified now.
 */
package com.milanor.launchpad.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;

final class ClassRoutes {
    private ClassRoutes() {
    }

    static void register(LocalServer server) {
        server.route("GET api.service.example/classes", call -> {
            JsonObject user = LoginRoutes.byToken(server, call);
            if (user == null) {
                return LocalServer.Reply.error(401, "Not signed in");
            }
            JsonArray classes = new JsonArray();
            for (JsonElement element : server.data.getAsJsonArray("classes")) {
                JsonObject aClass = element.getAsJsonObject();
                if (isOwner(aClass, user) || isMember(aClass, user)) {
                    JsonObject summary = new JsonObject();
                    for (String key : new String[]{"Id", "Name", "Description", "ModifiedOn"}) {
                        summary.add(key, aClass.get(key));
                    }
                    summary.addProperty("Owner", owner(server, aClass).getAsJsonObject("UserDetails")
                            .get("UserDisplayName").getAsString());
                    classes.add(summary);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("classes", classes);
            return LocalServer.Reply.ok(answer);
        });
        server.route("GET api.service.example/classes/{id}", call -> readable(server, call, (user, aClass) -> {
            JsonObject details = new JsonObject();
            details.addProperty("IsClassOwner", isOwner(aClass, user) ? 1 : 0);
            JsonObject answer = new JsonObject();
            answer.add("details", details);
            return LocalServer.Reply.ok(answer);
        }));

        String apps = "api.launchpad.example/classes/{id}/apps";
        server.route("GET " + apps, call -> readable(server, call, (user, aClass) -> {
            JsonArray list = aClass.getAsJsonArray("apps").deepCopy();
            withClassId(list, aClass.get("Id").getAsInt());
            JsonObject answer = new JsonObject();
            answer.add("apps", list);
            return LocalServer.Reply.ok(answer);
        }));
        // The apps of a class form a tree as a user's own apps do: AppsRoutes' helpers work on it.
        server.route("POST " + apps, call -> owned(server, call, aClass -> {
            JsonObject app = AppsRoutes.newApp(server, call);
            if (app == null) {
                return LocalServer.Reply.error(400, "Name and URL are required");
            }
            aClass.getAsJsonArray("apps").add(app);
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        }));
        // Renames an app or folder.
        server.route("PUT " + apps + "/{appId}", call -> owned(server, call, aClass -> {
            JsonObject app = AppsRoutes.find(aClass.getAsJsonArray("apps"), call.pathParams.get(1));
            if (app == null || call.param("name") == null) {
                return LocalServer.Reply.error(404, "No such app");
            }
            app.addProperty("name", call.param("name"));
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        }));
        // Deletes an app or a folder with its apps.
        server.route("DELETE " + apps + "/{appId}", call -> owned(server, call, aClass -> {
            if (AppsRoutes.remove(aClass.getAsJsonArray("apps"), call.pathParams.get(1)) == null) {
                return LocalServer.Reply.error(404, "No such app");
            }
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        }));
        // Moves the apps Appids (comma separated) into the folder Folderid, or from it to the top.
        for (String move : new String[]{"add", "remove"}) {
            server.route("PUT " + apps + "/folder/" + move, call -> owned(server, call,
                    aClass -> AppsRoutes.move(aClass.getAsJsonArray("apps"), call, move.equals("add"))));
        }
    }

    private interface ClassReply {
        LocalServer.Reply answer(JsonObject user, JsonObject aClass);
    }

    private interface Change {
        LocalServer.Reply apply(JsonObject aClass);
    }

    /** Answers for a class of {id} that the token's user owns or belongs to. */
    private static LocalServer.Reply readable(LocalServer server, LocalServer.Call call, ClassReply reply) {
        JsonObject user = LoginRoutes.byToken(server, call);
        if (user == null) {
            return LocalServer.Reply.error(401, "Not signed in");
        }
        JsonObject aClass = readableClass(server, user, call.pathParams.get(0));
        if (aClass == null) {
            return LocalServer.Reply.error(404, "No such class");
        }
        return reply.answer(user, aClass);
    }

    /** The class of this id when the user owns or belongs to it, or null. */
    static JsonObject readableClass(LocalServer server, JsonObject user, String id) {
        JsonObject aClass = byId(server, id);
        return aClass != null && (isOwner(aClass, user) || isMember(aClass, user)) ? aClass : null;
    }

    /** Applies a change to the class of {id} when the token's user owns it. */
    private static LocalServer.Reply owned(LocalServer server, LocalServer.Call call, Change change) {
        return readable(server, call, (user, aClass) -> {
            if (!isOwner(aClass, user)) {
                return LocalServer.Reply.error(403, "Only the owner of the class can change its apps");
            }
            LocalServer.Reply reply = change.apply(aClass);
            if (reply.status == 200) {
                aClass.addProperty("ModifiedOn", OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
            }
            return reply;
        });
    }

    private static JsonObject byId(LocalServer server, String id) {
        for (JsonElement aClass : server.data.getAsJsonArray("classes")) {
            if (aClass.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return aClass.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isOwner(JsonObject aClass, JsonObject user) {
        return aClass.get("OwnerId").getAsString().equals(userId(user));
    }

    private static boolean isMember(JsonObject aClass, JsonObject user) {
        for (JsonElement member : aClass.getAsJsonArray("Members")) {
            if (member.getAsString().equals(userId(user))) {
                return true;
            }
        }
        return false;
    }

    private static String userId(JsonObject user) {
        return user.getAsJsonObject("UserDetails").get("UserId").getAsString();
    }

    private static JsonObject owner(LocalServer server, JsonObject aClass) {
        for (JsonObject user : LoginRoutes.users(server)) {
            if (isOwner(aClass, user)) {
                return user;
            }
        }
        throw new IllegalStateException("class without owner: " + aClass.get("Id"));
    }

    private static void withClassId(JsonArray apps, int classId) {
        for (JsonElement app : apps) {
            app.getAsJsonObject().addProperty("class_id", classId);
            if (app.getAsJsonObject().has("apps")) {
                withClassId(app.getAsJsonObject().getAsJsonArray("apps"), classId);
            }
        }
    }
}
