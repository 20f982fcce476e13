/*
 * A stand-in for Google's Drive v3 service (www.googleapis.com), answering the calls the Google
 * client library makes for the app, plus the portal's endpoints that keep a user's Google Drive
 * tokens. Each Google account of server-data.json ("google" / "drives") has a file tree with real
 * contents and a storage limit, changed in memory; requests are authorised by the access tokens
 * the Google sign-in stand-in (SignInRoutes) handed out. Files shared with "anyone" are served at
 * their webViewLink on docs.google.com.
 */
package com.milanor.launchpad.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class GoogleDriveRoutes {
    private static final String API = "www.googleapis.com";
    private static final String FOLDER = "application/vnd.google-apps.folder";
    private static final Pattern IN_PARENTS = Pattern.compile("'([^']+)' in parents");
    private static final Pattern RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+|\\*)");
    /** Per account: its files by id (the root folder included), its root id and its limit. */
    private static final Map<String, Map<String, JsonObject>> FILES = new ConcurrentHashMap<>();
    private static final Map<String, String> ROOTS = new ConcurrentHashMap<>();
    private static final Map<String, Long> LIMITS = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> CONTENTS = new ConcurrentHashMap<>();
    /**
     * Listings still to be paged (the token, with the query it was given for, stands for the rest of
     * the listing; a page token holds only with the query of the request that gave it) and open
     * uploads.
     */
    private static final Map<String, List<JsonObject>> PAGES = new ConcurrentHashMap<>();
    private static final Map<String, Upload> UPLOADS = new ConcurrentHashMap<>();

    private GoogleDriveRoutes() {
    }

    private static final class Upload {
        final String account;
        final JsonObject metadata;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Upload(String account, JsonObject metadata) {
            this.account = account;
            this.metadata = metadata;
        }
    }

    static void register(LocalServer server) {
        JsonObject google = server.data.getAsJsonObject("google");
        int pageSize = google.get("pageSize").getAsInt();
        for (Map.Entry<String, JsonElement> drive : google.getAsJsonObject("drives").entrySet()) {
            JsonObject data = drive.getValue().getAsJsonObject();
            Map<String, JsonObject> files = new LinkedHashMap<>();
            FILES.put(drive.getKey(), files);
            LIMITS.put(drive.getKey(), data.get("limit").getAsLong());
            JsonObject root = resource(files, "My Drive", FOLDER, null);
            ROOTS.put(drive.getKey(), root.get("id").getAsString());
            load(files, data.getAsJsonArray("files"), root.get("id").getAsString());
        }

        // The fields parameter is ignored here and the call works without it, unlike Drive v3,
        // where about.get requires fields.
        server.route("GET " + API + "/drive/v3/about", call -> {
            String account = account(call);
            if (account == null) {
                return unauthorized();
            }
            JsonObject quota = new JsonObject();
            quota.addProperty("limit", String.valueOf(LIMITS.get(account)));
            quota.addProperty("usage", String.valueOf(usage(account)));
            quota.addProperty("usageInDrive", String.valueOf(usage(account)));
            quota.addProperty("usageInDriveTrash", "0");
            JsonObject about = new JsonObject();
            about.addProperty("kind", "drive#about");
            about.add("storageQuota", quota);
            return LocalServer.Reply.ok(about);
        });
        server.route("GET " + API + "/drive/v3/files", call -> {
            String account = account(call);
            if (account == null) {
                return unauthorized();
            }
            List<JsonObject> listing;
            if (call.param("pageToken") != null) {
                listing = PAGES.remove(call.param("pageToken") + " " + call.param("q"));
                if (listing == null) {
                    return error(400, "Invalid Value", "pageToken");
                }
            } else {
                listing = new ArrayList<>();
                String parent = null;
                if (call.param("q") != null) {
                    // Only a q of the form 'id' in parents is understood in this stub, and any
                    // other query gets 400, unlike Drive v3, which accepts its full search
                    // language, such as name contains, mimeType = or trashed = false.
                    Matcher matcher = IN_PARENTS.matcher(call.param("q").trim());
                    if (!matcher.matches()) {
                        return error(400, "Invalid Value", "q");
                    }
                    parent = id(account, matcher.group(1));
                }
                for (JsonObject file : FILES.get(account).values()) {
                    boolean inParent = file.has("parents") && file.getAsJsonArray("parents").get(0).getAsString().equals(parent);
                    if (file.has("parents") && (parent == null || inParent)) {
                        listing.add(file);
                    }
                }
            }
            int size = call.param("pageSize") != null ? Integer.parseInt(call.param("pageSize")) : pageSize;
            // Whole stored resources are listed whatever fields asks for, unlike Drive v3, which
            // by default returns only kind, id, name and mimeType for each file.
            JsonArray page = new JsonArray();
            for (JsonObject file : listing.subList(0, Math.min(size, listing.size()))) {
                page.add(file);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("kind", "drive#fileList");
            if (listing.size() > size) {
                String token = UUID.randomUUID().toString();
                PAGES.put(token + " " + call.param("q"), new ArrayList<>(listing.subList(size, listing.size())));
                answer.addProperty("nextPageToken", token);
            }
            answer.add("files", page);
            return LocalServer.Reply.ok(answer);
        });
        server.route("POST " + API + "/drive/v3/files", call -> {
            String account = account(call);
            if (account == null) {
                return unauthorized();
            }
            return create(account, call.json != null ? call.json : new JsonObject(), new byte[0]);
        });
        server.route("POST " + API + "/upload/drive/v3/files", call -> {
            String account = account(call);
            if (account == null) {
                return unauthorized();
            }
            // Only resumable uploads are accepted in this stub, unlike Drive v3, which also takes
            // uploadType=media and uploadType=multipart.
            if (!"resumable".equals(call.param("uploadType"))) {
                return error(400, "Unsupported upload type", "uploadType");
            }
            String id = UUID.randomUUID().toString();
            UPLOADS.put(id, new Upload(account, call.json != null ? call.json : new JsonObject()));
            LocalServer.Reply reply = new LocalServer.Reply(200, "text/plain", new byte[0]);
            reply.headers.put("Location", "https://" + API + "/upload/drive/v3/files?uploadType=resumable&upload_id=" + id);
            return reply;
        });
        server.route("PUT " + API + "/upload/drive/v3/files", call -> {
            Upload upload = UPLOADS.get(String.valueOf(call.param("upload_id")));
            if (upload == null) {
                return error(404, "No such upload", "upload_id");
            }
            Matcher range = RANGE.matcher(String.valueOf(call.headers.getFirst("Content-Range")));
            boolean ranged = range.matches();
            if (ranged && Long.parseLong(range.group(1)) != upload.bytes.size()) {
                return error(400, "Bytes out of order", "Content-Range");
            }
            upload.bytes.write(call.body, 0, call.body.length);
            if (ranged && !String.valueOf(upload.bytes.size()).equals(range.group(3))) {
                LocalServer.Reply more = new LocalServer.Reply(308, "text/plain", new byte[0]);
                more.headers.put("Range", "bytes=0-" + (upload.bytes.size() - 1));
                return more;
            }
            UPLOADS.remove(call.param("upload_id"));
            return create(upload.account, upload.metadata, upload.bytes.toByteArray());
        });
        server.route("GET " + API + "/drive/v3/files/{id}", call -> {
            String account = account(call);
            JsonObject file = account == null ? null : FILES.get(account).get(id(account, call.pathParams.get(0)));
            if (file == null) {
                return account == null ? unauthorized() : notFound(call.pathParams.get(0));
            }
            if (!"media".equals(call.param("alt"))) {
                return LocalServer.Reply.ok(file);
            }
            byte[] bytes = CONTENTS.get(file.get("id").getAsString());
            if (bytes == null) {
                return error(403, "Only files with binary content can be downloaded", "alt");
            }
            return media(call, file, bytes);
        });
        server.route("PATCH " + API + "/drive/v3/files/{id}", call -> {
            String account = account(call);
            JsonObject file = account == null ? null : FILES.get(account).get(id(account, call.pathParams.get(0)));
            if (file == null || !file.has("parents")) {
                return account == null ? unauthorized() : notFound(call.pathParams.get(0));
            }
            // The new name is read from a query parameter and the request body is ignored, unlike
            // Drive v3, where files.update takes the changed File metadata in its JSON body and
            // can change more than the name.
            if (call.param("name") != null) {
                if (call.param("name").trim().isEmpty()) {
                    return error(400, "A file needs a name", "name");
                }
                file.addProperty("name", call.param("name"));
            }
            return LocalServer.Reply.ok(file);
        });
        server.route("DELETE " + API + "/drive/v3/files/{id}", call -> {
            String account = account(call);
            JsonObject file = account == null ? null : FILES.get(account).get(id(account, call.pathParams.get(0)));
            if (file == null || !file.has("parents")) {
                return account == null ? unauthorized() : notFound(call.pathParams.get(0));
            }
            delete(FILES.get(account), file.get("id").getAsString());
            return new LocalServer.Reply(204, "text/plain", new byte[0]);
        });
        server.route("POST " + API + "/drive/v3/files/{id}/permissions", call -> {
            String account = account(call);
            JsonObject file = account == null ? null : FILES.get(account).get(id(account, call.pathParams.get(0)));
            if (file == null) {
                return account == null ? unauthorized() : notFound(call.pathParams.get(0));
            }
            // Type and role are read from query parameters and only type anyone is kept, unlike
            // Drive v3, where the permission comes as a JSON body and may also be for a user,
            // group or domain.
            String type = call.param("type");
            String role = call.param("role");
            if (!"anyone".equals(type) || !("reader".equals(role) || "writer".equals(role) || "commenter".equals(role))) {
                return error(400, "Only permissions for anyone are kept here", "permission");
            }
            JsonObject permission = new JsonObject();
            permission.addProperty("kind", "drive#permission");
            permission.addProperty("id", "anyoneWithLink");
            permission.addProperty("type", type);
            permission.addProperty("role", role);
            if (!file.has("permissions")) {
                file.add("permissions", new JsonArray());
            }
            file.getAsJsonArray("permissions").add(permission);
            return LocalServer.Reply.ok(permission);
        });
        server.route("GET docs.google.com/file/d/{id}/view", call -> {
            for (Map<String, JsonObject> files : FILES.values()) {
                JsonObject file = files.get(call.pathParams.get(0));
                // The raw file bytes are served here to anyone once a file has any permission,
                // unlike Google, whose webViewLink opens an HTML viewer page.
                if (file != null && file.has("permissions") && CONTENTS.containsKey(file.get("id").getAsString())) {
                    return media(call, file, CONTENTS.get(file.get("id").getAsString()));
                }
            }
            return LocalServer.Reply.error(403, "You need access to this file");
        });

        String portal = "api.portal.example/auth/android/google";
        server.route("PUT " + portal, call -> {
            JsonObject user = LoginRoutes.byToken(server, call);
            String account = SignInRoutes.googleAccount(call.headers.getFirst("accesstoken"));
            if (user == null || account == null || call.headers.getFirst("refreshtoken") == null) {
                return LocalServer.Reply.error(user == null ? 401 : 400, "Google Drive could not be linked");
            }
            JsonObject link = new JsonObject();
            link.addProperty("account", account);
            link.addProperty("refresh_token", call.headers.getFirst("refreshtoken"));
            user.add("GoogleDriveLink", link);
            return LocalServer.Reply.ok(tokenAnswer("Google Drive linked"));
        });
        server.route("DELETE " + portal, call -> {
            JsonObject user = LoginRoutes.byToken(server, call);
            if (user == null || user.remove("GoogleDriveLink") == null) {
                return LocalServer.Reply.error(user == null ? 401 : 404, "Google Drive is not linked");
            }
            return LocalServer.Reply.ok(tokenAnswer("Google Drive unlinked"));
        });
    }

    /** Adds a file (with its bytes) or a folder from the metadata the client sends. */
    private static LocalServer.Reply create(String account, JsonObject metadata, byte[] bytes) {
        Map<String, JsonObject> files = FILES.get(account);
        String parent = ROOTS.get(account);
        if (metadata.has("parents")) {
            parent = id(account, metadata.getAsJsonArray("parents").get(0).getAsString());
            if (!files.containsKey(parent) || !FOLDER.equals(files.get(parent).get("mimeType").getAsString())) {
                return notFound(parent);
            }
        }
        if (usage(account) + bytes.length > LIMITS.get(account)) {
            return error(403, "The user's Drive storage quota has been exceeded.", "storageQuotaExceeded");
        }
        String name = metadata.has("name") ? metadata.get("name").getAsString() : "Untitled";
        String type = metadata.has("mimeType") ? metadata.get("mimeType").getAsString() : "application/octet-stream";
        JsonObject file = resource(files, name, type, parent);
        if (!FOLDER.equals(type)) {
            CONTENTS.put(file.get("id").getAsString(), bytes);
            file.addProperty("size", String.valueOf(bytes.length));
        }
        return LocalServer.Reply.ok(file);
    }

    /** Answers alt=media, or the part of it a Range header asks for. */
    private static LocalServer.Reply media(LocalServer.Call call, JsonObject file, byte[] bytes) {
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(call.headers.getFirst("Range")));
        if (!range.matches() || bytes.length == 0) {
            return new LocalServer.Reply(200, file.get("mimeType").getAsString(), bytes);
        }
        // A start past the end is moved back to the last byte here, unlike standard HTTP, which
        // answers a range that cannot be satisfied with 416.
        int from = (int) Math.min(Long.parseLong(range.group(1)), bytes.length - 1);
        int to = range.group(2).isEmpty() ? bytes.length - 1 : (int) Math.min(Long.parseLong(range.group(2)), bytes.length - 1);
        byte[] part = Arrays.copyOfRange(bytes, from, to + 1);
        LocalServer.Reply reply = new LocalServer.Reply(206, file.get("mimeType").getAsString(), part);
        reply.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        return reply;
    }

    private static void delete(Map<String, JsonObject> files, String id) {
        for (JsonObject file : new ArrayList<>(files.values())) {
            if (file.has("parents") && file.getAsJsonArray("parents").get(0).getAsString().equals(id)) {
                delete(files, file.get("id").getAsString());
            }
        }
        files.remove(id);
        CONTENTS.remove(id);
    }

    /** Adds the entries of the data file: {"name", "files": [...]} is a folder, {"name", "content"} a file. */
    private static void load(Map<String, JsonObject> files, JsonArray entries, String parent) {
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            String name = entry.get("name").getAsString();
            boolean folder = entry.has("files");
            String type = folder ? FOLDER : URLConnection.guessContentTypeFromName(name);
            JsonObject file = resource(files, name, type != null ? type : "application/octet-stream", parent);
            if (folder) {
                load(files, entry.getAsJsonArray("files"), file.get("id").getAsString());
            } else {
                byte[] bytes = entry.get("content").getAsString().getBytes(StandardCharsets.UTF_8);
                CONTENTS.put(file.get("id").getAsString(), bytes);
                file.addProperty("size", String.valueOf(bytes.length));
            }
        }
    }

    private static JsonObject resource(Map<String, JsonObject> files, String name, String mimeType, String parent) {
        JsonObject file = new JsonObject();
        String id = UUID.randomUUID().toString().replace("-", "");
        file.addProperty("kind", "drive#file");
        file.addProperty("id", id);
        file.addProperty("name", name);
        file.addProperty("mimeType", mimeType);
        if (parent != null) {
            JsonArray parents = new JsonArray();
            parents.add(parent);
            file.add("parents", parents);
        }
        file.addProperty("webViewLink", "https://docs.google.com/file/d/" + id + "/view");
        files.put(id, file);
        return file;
    }

    private static long usage(String account) {
        long usage = 0;
        for (String id : FILES.get(account).keySet()) {
            usage += CONTENTS.containsKey(id) ? CONTENTS.get(id).length : 0;
        }
        return usage;
    }

    /** The id, with "root" standing for the account's root folder. */
    private static String id(String account, String id) {
        return "root".equals(id) ? ROOTS.get(account) : id;
    }

    /** The Google account of the request's bearer token, or null. */
    private static String account(LocalServer.Call call) {
        String authorization = String.valueOf(call.headers.getFirst("Authorization"));
        String account = authorization.startsWith("Bearer ") ? SignInRoutes.googleAccount(authorization.substring(7)) : null;
        return account != null && FILES.containsKey(account) ? account : null;
    }

    private static JsonObject tokenAnswer(String message) {
        JsonObject answer = LoginRoutes.status(1);
        answer.addProperty("response_message", message);
        answer.addProperty("response_status", "OK");
        answer.add("Response", new JsonObject());
        return answer;
    }

    private static LocalServer.Reply unauthorized() {
        LocalServer.Reply reply = error(401, "Invalid Credentials", "authError");
        reply.headers.put("WWW-Authenticate", "Bearer realm=\"https://accounts.google.com/\"");
        return reply;
    }

    private static LocalServer.Reply notFound(String id) {
        return error(404, "File not found: " + id + ".", "notFound");
    }

    /** Google's error shape: {"error": {"code", "message", "errors": [{"reason", "message"}]}}. */
    private static LocalServer.Reply error(int status, String message, String reason) {
        JsonObject detail = new JsonObject();
        detail.addProperty("reason", reason);
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return LocalServer.Reply.json(status, answer);
    }
}
