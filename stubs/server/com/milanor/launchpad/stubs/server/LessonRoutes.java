/*
 * Endpoints of the local server (see LocalServer) for a class's notebook: its lesson folders
 * ("lessonFolders" of a class in the data) and their lessons, each with its visibility. The owner
 * of the class reads all of them and changes them; a member reads only the visible ones.
 */
package com.milanor.launchpad.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

final class LessonRoutes {
    private LessonRoutes() {
    }

    private interface Answer {
        LocalServer.Reply answer(JsonObject user, JsonObject aClass, boolean owner);
    }

    static void register(LocalServer server) {
        String folders = "nodeapi.service.example/classes/{id}/lesson/folders";
        server.route("GET " + folders, call -> inClass(server, call, false, (user, aClass, owner) -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : folders(aClass)) {
                JsonObject folder = element.getAsJsonObject();
                if (owner || visible(folder)) {
                    list.add(summary(folder, "LPClassFolderId", "Name", "IsVisible"));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("folders", list);
            return LocalServer.Reply.ok(answer);
        }));
        server.route("POST " + folders, call -> inClass(server, call, true, (user, aClass, owner) -> {
            String name = call.param("Name");
            if (name == null || name.trim().isEmpty()) {
                return LocalServer.Reply.error(400, "A name is needed");
            }
            JsonObject folder = new JsonObject();
            folder.addProperty("LPClassFolderId", nextId(server));
            folder.addProperty("Name", name);
            folder.addProperty("IsVisible", 1);
            folder.add("lessons", new JsonArray());
            folders(aClass).add(folder);
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        }));

        String folderPath = "nodeapi.launchpad.example/classes/{id}/folder/{folderId}";
        server.route("PUT " + folderPath + "/changeVisibility", call -> inClass(server, call, true,
                (user, aClass, owner) -> setVisible(call, folder(aClass, call, owner))));
        server.route("GET " + folderPath + "/lessons", call -> inClass(server, call, false, (user, aClass, owner) -> {
            JsonObject found = folder(aClass, call, owner);
            if (found == null) {
                return LocalServer.Reply.error(404, "No such folder");
            }
            String search = String.valueOf(call.param("srch_txt")).toLowerCase(Locale.ENGLISH);
            JsonArray list = new JsonArray();
            for (JsonElement element : found.getAsJsonArray("lessons")) {
                JsonObject lesson = element.getAsJsonObject();
                if ((owner || visible(lesson)) && (call.param("srch_txt") == null
                        || lesson.get("Title").getAsString().toLowerCase(Locale.ENGLISH).contains(search))) {
                    list.add(summary(lesson, "LPClassPageId", "Title", "DisplayName", "IsVisible"));
                }
            }
            // The app reads a folder's lessons under "folders".
            JsonObject answer = new JsonObject();
            answer.add("folders", list);
            return LocalServer.Reply.ok(answer);
        }));
        server.route("POST " + folderPath + "/lessons", call -> inClass(server, call, true, (user, aClass, owner) -> {
            JsonObject found = folder(aClass, call, owner);
            String title = call.param("Title");
            if (found == null) {
                return LocalServer.Reply.error(404, "No such folder");
            }
            if (title == null || title.trim().isEmpty()) {
                return LocalServer.Reply.error(400, "A title is needed");
            }
            JsonObject lesson = new JsonObject();
            lesson.addProperty("LPClassPageId", nextId(server));
            lesson.addProperty("Title", title);
            lesson.addProperty("DisplayName", user.getAsJsonObject("UserDetails").get("UserDisplayName").getAsString());
            lesson.addProperty("PageContent", String.valueOf(call.param("PageContent")));
            lesson.addProperty("IsVisible", 1);
            found.getAsJsonArray("lessons").add(lesson);
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        }));
        server.route("PUT " + folderPath + "/lesson/{lessonId}/changeVisibility", call -> inClass(server, call, true,
                (user, aClass, owner) -> {
                    JsonObject found = folder(aClass, call, owner);
                    return setVisible(call, found == null ? null : byId(found.getAsJsonArray("lessons"),
                            "LPClassPageId", call.pathParams.get(2)));
                }));

        String lessonPath = "nodeapi.launchpad.example/classes/{id}/lessons/{lessonId}";
        server.route("GET " + lessonPath, call -> inClass(server, call, false, (user, aClass, owner) -> {
            JsonObject[] found = lesson(aClass, call.pathParams.get(1), owner);
            if (found == null) {
                return LocalServer.Reply.error(404, "No such lesson");
            }
            JsonObject answer = new JsonObject();
            answer.add("details", summary(found[1], "Title", "PageContent"));
            return LocalServer.Reply.ok(answer);
        }));
        server.route("DELETE " + lessonPath, call -> inClass(server, call, true, (user, aClass, owner) -> {
            JsonObject[] found = lesson(aClass, call.pathParams.get(1), true);
            if (found == null) {
                return LocalServer.Reply.error(404, "No such lesson");
            }
            found[0].getAsJsonArray("lessons").remove(found[1]);
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        }));
    }

    /**
     * Answers for the class of {id} when the token's user owns it or, unless only the owner may
     * change what is asked, belongs to it.
     */
    private static LocalServer.Reply inClass(LocalServer server, LocalServer.Call call, boolean change, Answer answer) {
        JsonObject user = LoginRoutes.byToken(server, call);
        if (user == null) {
            return LocalServer.Reply.error(401, "Not signed in");
        }
        String userId = user.getAsJsonObject("UserDetails").get("UserId").getAsString();
        JsonObject aClass = null;
        for (JsonElement element : server.data.getAsJsonArray("classes")) {
            if (element.getAsJsonObject().get("Id").getAsString().equals(call.pathParams.get(0))) {
                aClass = element.getAsJsonObject();
            }
        }
        boolean owner = aClass != null && aClass.get("OwnerId").getAsString().equals(userId);
        if (aClass == null || !owner && !aClass.getAsJsonArray("Members").toString().contains("\"" + userId + "\"")) {
            return LocalServer.Reply.error(404, "No such class");
        }
        if (change && !owner) {
            return LocalServer.Reply.error(403, "Only the owner of the class can change its notebook");
        }
        return answer.answer(user, aClass, owner);
    }

    private static JsonArray folders(JsonObject aClass) {
        if (!aClass.has("lessonFolders")) {
            aClass.add("lessonFolders", new JsonArray());
        }
        return aClass.getAsJsonArray("lessonFolders");
    }

    /** The folder of {folderId} that the user may see, or null. */
    private static JsonObject folder(JsonObject aClass, LocalServer.Call call, boolean owner) {
        JsonObject folder = byId(folders(aClass), "LPClassFolderId", call.pathParams.get(1));
        return folder != null && (owner || visible(folder)) ? folder : null;
    }

    /** The folder and the lesson of this id that the user may see, or null. */
    private static JsonObject[] lesson(JsonObject aClass, String id, boolean owner) {
        for (JsonElement folder : folders(aClass)) {
            JsonObject lesson = byId(folder.getAsJsonObject().getAsJsonArray("lessons"), "LPClassPageId", id);
            if (lesson != null && (owner || visible(folder.getAsJsonObject()) && visible(lesson))) {
                return new JsonObject[]{folder.getAsJsonObject(), lesson};
            }
        }
        return null;
    }

    private static LocalServer.Reply setVisible(LocalServer.Call call, JsonObject item) {
        String visible = call.param("IsVisible");
        if (item == null) {
            return LocalServer.Reply.error(404, "Not found");
        }
        if (!"0".equals(visible) && !"1".equals(visible)) {
            return LocalServer.Reply.error(400, "IsVisible is 0 or 1");
        }
        item.addProperty("IsVisible", Integer.parseInt(visible));
        return LocalServer.Reply.ok(LoginRoutes.status(1));
    }

    private static boolean visible(JsonObject item) {
        return item.get("IsVisible").getAsInt() == 1;
    }

    private static JsonObject byId(JsonArray items, String key, String id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject summary(JsonObject item, String... keys) {
        JsonObject summary = new JsonObject();
        for (String key : keys) {
            summary.add(key, item.get(key));
        }
        return summary;
    }

    /** One more than the highest folder or lesson id of all classes. */
    private static long nextId(LocalServer server) {
        long max = 0;
        for (JsonElement aClass : server.data.getAsJsonArray("classes")) {
            for (JsonElement folder : folders(aClass.getAsJsonObject())) {
                max = Math.max(max, folder.getAsJsonObject().get("LPClassFolderId").getAsLong());
                for (JsonElement lesson : folder.getAsJsonObject().getAsJsonArray("lessons")) {
                    max = Math.max(max, lesson.getAsJsonObject().get("LPClassPageId").getAsLong());
                }
            }
        }
        return max + 1;
    }
}
