/*
 * Endpoints of the local server (see LocalServer) for the two drives the launchpad server keeps
 * itself: a file tree per user and location ("cloud", the Cloud drive, and "mapped", the School
 * network), read from the "Drives" of each user in server-data.json and changed in memory. The
 * app sends token, location and ids as headers. Files are served at their direct URL and at a CDN
 * URL (their unguessable id is the key; a file marked NoCdnCopy in the data has an empty CDN URL),
 * and docs.google.com/gview is a stand-in for the document viewer that shows the file in a frame.
 */
package com.milanor.launchpad.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class CloudDriveRoutes {
    private static final String HOST = "apinet.vendor.example";
    /** The bytes of every file, by id. */
    private static final Map<String, byte[]> CONTENTS = new HashMap<>();

    private CloudDriveRoutes() {
    }

    static void register(LocalServer server) {
        for (JsonObject user : LoginRoutes.users(server)) {
            if (user.has("Drives")) {
                for (Map.Entry<String, JsonElement> location : user.getAsJsonObject("Drives").entrySet()) {
                    assignIds(location.getValue().getAsJsonArray());
                }
            }
        }
        server.route("GET " + HOST + "/clouddrive/rootlevel", call -> list(server, call, null));
        server.route("GET " + HOST + "/clouddrive/folder", call -> list(server, call, call.headers.getFirst("folderId")));
        server.route("POST " + HOST + "/clouddrive/folder", call -> {
            JsonArray folder = folder(server, call, call.headers.getFirst("folderId"));
            String name = call.headers.getFirst("foldername");
            if (folder == null || name == null || name.trim().isEmpty()) {
                return LocalServer.Reply.error(folder == null ? 404 : 400, "No such folder or no name");
            }
            JsonObject created = new JsonObject();
            created.addProperty("Name", name);
            created.add("Files", new JsonArray());
            folder.add(created);
            assignIds(folder);
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        });
        server.route("PUT " + HOST + "/clouddrive/folder", call -> rename(server, call, "folderId", "foldername"));
        server.route("DELETE " + HOST + "/clouddrive/folder", call -> delete(server, call, "folderId"));
        server.route("GET " + HOST + "/clouddrive/file", call -> {
            JsonObject file = find(drive(server, call), call.headers.getFirst("fileid"));
            if (file == null || file.has("Files")) {
                return LocalServer.Reply.error(404, "No such file");
            }
            String path = file.get("Id").getAsString() + "/" + URLEncoder.encode(file.get("Name").getAsString(), "UTF-8")
                    .replace("+", "%20");
            JsonObject details = result();
            details.addProperty("DirectUrl", "https://" + HOST + "/clouddrive/content/" + path);
            details.addProperty("CdnUrl", file.has("NoCdnCopy") ? "" : "https://icons-cdn.example/clouddrive/" + path);
            return LocalServer.Reply.ok(details);
        });
        server.route("POST " + HOST + "/clouddrive/file", call -> {
            JsonArray folder = folder(server, call, call.headers.getFirst("folderId"));
            String name = call.headers.getFirst("filename");
            byte[] bytes = multipartFile(call);
            if (folder == null || bytes == null) {
                return LocalServer.Reply.error(folder == null ? 404 : 400, "No such folder or no file sent");
            }
            if (name == null || name.startsWith(".") || name.trim().isEmpty()) {
                return LocalServer.Reply.error(400, "A file needs a name");
            }
            JsonObject uploaded = new JsonObject();
            uploaded.addProperty("Name", name);
            uploaded.addProperty("Id", UUID.randomUUID().toString());
            CONTENTS.put(uploaded.get("Id").getAsString(), bytes);
            folder.add(uploaded);
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        });
        server.route("PUT " + HOST + "/clouddrive/file", call -> rename(server, call, "fileid", "filename"));
        server.route("DELETE " + HOST + "/clouddrive/file", call -> delete(server, call, "fileid"));
        server.route("GET " + HOST + "/clouddrive/content/{id}/{name}", call -> content(call.pathParams.get(0)));
        server.route("GET icons-cdn.example/clouddrive/{id}/{name}", call -> content(call.pathParams.get(0)));
        // The url parameter is framed exactly as given and the browser is left to show whatever it
        // points to, whereas Google's viewer fetches the document itself and serves its own
        // rendered preview; other parameters, such as embedded, are ignored here.
        server.route("GET docs.google.com/gview", call -> {
            String url = String.valueOf(call.param("url")).replace("\"", "&quot;");
            String page = "<html><body style=\"margin:0\"><iframe src=\"" + url + "\" style=\"width:100%;height:100%;border:0\">"
                    + "</iframe></body></html>";
            return new LocalServer.Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The entries of a folder (or of the root when folderId is null) in the shape of the location. */
    private static LocalServer.Reply list(LocalServer server, LocalServer.Call call, String folderId) {
        JsonArray folder = folder(server, call, folderId);
        if (folder == null) {
            return LocalServer.Reply.error(404, "No such folder");
        }
        boolean cloud = "cloud".equals(call.headers.getFirst("location"));
        JsonArray files = new JsonArray();
        for (JsonElement element : folder) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject file = new JsonObject();
            file.add("Name", entry.get("Name"));
            if (cloud) {
                file.add("Id", entry.get("Id"));
                file.addProperty("Type", entry.has("Files") ? 2 : 1);
            } else {
                file.add("DocumentKey", entry.get("Id"));
                file.addProperty("IsDirectory", entry.has("Files"));
            }
            files.add(file);
        }
        JsonObject answer = result();
        answer.add("CloudDriveDetailsCollection", files);
        return LocalServer.Reply.ok(answer);
    }

    /** Renames a file (keeping its extension, as the app sends the base name) or a folder. */
    private static LocalServer.Reply rename(LocalServer server, LocalServer.Call call, String idHeader, String nameHeader) {
        JsonObject entry = find(drive(server, call), call.headers.getFirst(idHeader));
        String name = call.headers.getFirst(nameHeader);
        if (entry == null || name == null || name.trim().isEmpty()) {
            return LocalServer.Reply.error(entry == null ? 404 : 400, "No such file or no name");
        }
        String old = entry.get("Name").getAsString();
        int dot = old.lastIndexOf('.');
        boolean file = !entry.has("Files");
        entry.addProperty("Name", file && dot > 0 ? name + old.substring(dot) : name);
        return LocalServer.Reply.ok(LoginRoutes.status(1));
    }

    private static LocalServer.Reply delete(LocalServer server, LocalServer.Call call, String idHeader) {
        JsonArray parent = parentOf(drive(server, call), call.headers.getFirst(idHeader));
        if (parent == null) {
            return LocalServer.Reply.error(404, "No such file");
        }
        parent.remove(find(parent, call.headers.getFirst(idHeader)));
        return LocalServer.Reply.ok(LoginRoutes.status(1));
    }

    private static LocalServer.Reply content(String id) {
        byte[] bytes = CONTENTS.get(id);
        if (bytes == null) {
            return LocalServer.Reply.error(404, "No such file");
        }
        return new LocalServer.Reply(200, "application/octet-stream", bytes);
    }

    /** The tree of the token's user at the "location" header, or null. */
    private static JsonArray drive(LocalServer server, LocalServer.Call call) {
        JsonObject user = LoginRoutes.byToken(server, call);
        String location = call.headers.getFirst("location");
        if (user == null || location == null || !user.has("Drives") || !user.getAsJsonObject("Drives").has(location)) {
            return null;
        }
        return user.getAsJsonObject("Drives").getAsJsonArray(location);
    }

    /** The entries of the folder with this id, the root for a null id, or null. */
    private static JsonArray folder(LocalServer server, LocalServer.Call call, String folderId) {
        JsonArray root = drive(server, call);
        if (folderId == null) {
            return root;
        }
        JsonObject folder = find(root, folderId);
        return folder != null && folder.has("Files") ? folder.getAsJsonArray("Files") : null;
    }

    private static JsonObject find(JsonArray entries, String id) {
        JsonArray parent = parentOf(entries, id);
        if (parent != null) {
            for (JsonElement entry : parent) {
                if (entry.getAsJsonObject().get("Id").getAsString().equals(id)) {
                    return entry.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The entries holding the entry with this id, searched depth first, or null. */
    private static JsonArray parentOf(JsonArray entries, String id) {
        if (entries == null || id == null) {
            return null;
        }
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("Id").getAsString().equals(id)) {
                return entries;
            }
            JsonArray found = entry.has("Files") ? parentOf(entry.getAsJsonArray("Files"), id) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Gives entries without an id a random one; a file's "Content" text (or "Base64") becomes its bytes. */
    private static void assignIds(JsonArray entries) {
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            if (!entry.has("Id")) {
                entry.addProperty("Id", UUID.randomUUID().toString());
            }
            if (entry.has("Files")) {
                assignIds(entry.getAsJsonArray("Files"));
            } else if (entry.has("Content")) {
                CONTENTS.put(entry.get("Id").getAsString(), entry.remove("Content").getAsString().getBytes(StandardCharsets.UTF_8));
            } else if (entry.has("Base64")) {
                CONTENTS.put(entry.get("Id").getAsString(), Base64.getDecoder().decode(entry.remove("Base64").getAsString()));
            }
        }
    }

    /** The bytes of the first part of a multipart/form-data body, or null. */
    private static byte[] multipartFile(LocalServer.Call call) {
        String type = String.valueOf(call.headers.getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) {
            return null;
        }
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + "boundary=".length());
        int start = body.indexOf("\r\n\r\n", body.indexOf(boundary));
        int end = body.indexOf("\r\n" + boundary, start);
        if (body.indexOf(boundary) < 0 || start < 0 || end < 0) {
            return null;
        }
        return body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static JsonObject result() {
        JsonObject answer = new JsonObject();
        answer.addProperty("ResultCode", "0");
        answer.addProperty("ResultDescription", "OK");
        return answer;
    }
}
