/*
 * A stand-in for Dropbox's service (not Dropbox itself), for the Dropbox SDK 3.0.11 the app uses:
 * the v2 endpoints it calls on api.dropboxapi.com and content.dropboxapi.com (list_folder and
 * list_folder/continue, in pages of "pageSize" entries; download, upload, create_folder, move,
 * delete, get_space_usage, get_shared_links, list_shared_links, create_shared_link_with_settings),
 * with a file tree, contents and a quota per account of "dropbox" in server-data.json; its sign-in
 * page (www.dropbox.com/1/connect), which signs an account in and hands a new token back to the
 * app's db-<app key> scheme as the SDK's AuthActivity reads it; shared links on
 * www.dropbox.com/s/; and the launchpad portal's endpoints that keep a user's Dropbox token
 * (api.portal.example/auth/android/dropbox).
 */
package com.milanor.launchpad.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class DropboxRoutes {
    private static final String API = "POST api.dropboxapi.com/2/";
    private static final String CONTENT = "POST content.dropboxapi.com/2/";
    private static final AtomicLong REVISIONS = new AtomicLong(0x1000000000L);
    /** The entries of listings still to be paged, by the cursor that stands for them. */
    private static final Map<String, JsonArray> PAGES = new ConcurrentHashMap<>();

    private DropboxRoutes() {
    }

    static void register(LocalServer server) {
        JsonObject dropbox = server.data.getAsJsonObject("dropbox");
        for (JsonElement account : dropbox.getAsJsonArray("accounts")) {
            stamp(account.getAsJsonObject().getAsJsonArray("Files"));
        }
        server.route("GET www.dropbox.com/1/connect", call -> new LocalServer.Reply(200, "text/html", ("<form method=\"post\">"
                + "<input name=\"email\"><input name=\"password\" type=\"password\"><button>Sign in</button></form>")
                .getBytes(StandardCharsets.UTF_8)));
        server.route("POST www.dropbox.com/1/connect", call -> {
            JsonObject account = null;
            for (JsonElement each : dropbox.getAsJsonArray("accounts")) {
                JsonObject candidate = each.getAsJsonObject();
                if (candidate.get("email").getAsString().equalsIgnoreCase(String.valueOf(call.param("email")))
                        && candidate.get("password").getAsString().equals(call.param("password"))) {
                    account = candidate;
                }
            }
            if (!dropbox.get("app_key").getAsString().equals(call.param("k")) || call.param("state") == null) {
                return LocalServer.Reply.error(400, "Unknown app or no state");
            }
            if (account == null) {
                return LocalServer.Reply.error(401, "Wrong email or password");
            }
            String token = "dbx-" + UUID.randomUUID();
            account.getAsJsonArray("tokens").add(token);
            return LocalServer.Reply.redirect("db-" + call.param("k") + "://1/connect?oauth_token=oauth2:&oauth_token_secret="
                    + token + "&uid=" + account.get("uid").getAsString() + "&state=" + URLEncoder.encode(call.param("state"), "UTF-8"));
        });
        server.route("GET www.dropbox.com/s/{key}/{name}", call -> {
            for (JsonElement account : dropbox.getAsJsonArray("accounts")) {
                JsonObject file = linked(account.getAsJsonObject().getAsJsonArray("Files"), call.pathParams.get(0));
                if (file != null) {
                    return new LocalServer.Reply(200, "application/octet-stream", bytes(file));
                }
            }
            return LocalServer.Reply.error(404, "No such shared link");
        });

        server.route(API + "users/get_space_usage", call -> {
            JsonObject account = account(dropbox, call);
            if (account == null) {
                return unauthorized();
            }
            JsonObject usage = new JsonObject();
            usage.addProperty("used", used(account.getAsJsonArray("Files")));
            JsonObject allocation = new JsonObject();
            allocation.addProperty(".tag", "individual");
            allocation.addProperty("allocated", account.get("allocated").getAsLong());
            usage.add("allocation", allocation);
            return LocalServer.Reply.ok(usage);
        });
        // Only the path is read. The recursive, include_deleted and other list_folder options are
        // ignored, so a recursive request still gets only the folder's direct children. A path
        // that names a file gives not_found here, where Dropbox answers with not_folder.
        server.route(API + "files/list_folder", call -> {
            JsonObject account = account(dropbox, call);
            if (account == null) {
                return unauthorized();
            }
            List<JsonObject> trail = find(account, call.json.get("path").getAsString());
            if (trail == null || !trail.get(trail.size() - 1).has("Files")) {
                return conflict("path", "path/not_found/", "not_found");
            }
            JsonArray entries = new JsonArray();
            for (JsonElement child : trail.get(trail.size() - 1).getAsJsonArray("Files")) {
                List<JsonObject> childTrail = new ArrayList<>(trail);
                childTrail.add(child.getAsJsonObject());
                entries.add(metadata(childTrail));
            }
            return LocalServer.Reply.ok(page(entries, dropbox.get("pageSize").getAsInt()));
        });
        // A cursor is removed once it is used, and the cursor of the last page is never stored. So
        // repeating a call, or continuing from the final cursor, gives the reset error here, while
        // Dropbox keeps cursors valid for reuse, including for polling for later changes.
        server.route(API + "files/list_folder/continue", call -> {
            if (account(dropbox, call) == null) {
                return unauthorized();
            }
            JsonArray rest = PAGES.remove(call.json.get("cursor").getAsString());
            return rest == null ? conflict("reset", "reset/", null) : LocalServer.Reply.ok(page(rest, dropbox.get("pageSize").getAsInt()));
        });
        server.route(API + "files/create_folder", call -> {
            JsonObject account = account(dropbox, call);
            if (account == null) {
                return unauthorized();
            }
            String path = call.json.get("path").getAsString();
            List<JsonObject> parent = find(account, path.substring(0, Math.max(path.lastIndexOf('/'), 0)));
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (parent == null || !parent.get(parent.size() - 1).has("Files") || name.isEmpty()) {
                return conflict("path", "path/malformed_path/", "malformed_path");
            }
            if (find(account, path) != null) {
                return conflict("path", "path/conflict/folder/", "conflict");
            }
            JsonObject folder = new JsonObject();
            folder.addProperty("Name", name);
            folder.add("Files", new JsonArray());
            parent.get(parent.size() - 1).getAsJsonArray("Files").add(folder);
            stamp(parent.get(parent.size() - 1).getAsJsonArray("Files"));
            parent.add(folder);
            return LocalServer.Reply.ok(metadata(parent));
        });
        server.route(API + "files/delete", call -> {
            JsonObject account = account(dropbox, call);
            if (account == null) {
                return unauthorized();
            }
            List<JsonObject> trail = find(account, call.json.get("path").getAsString());
            if (trail == null || trail.size() < 2) {
                return conflict("path_lookup", "path_lookup/not_found/", "not_found");
            }
            JsonObject deleted = metadata(trail);
            trail.get(trail.size() - 2).getAsJsonArray("Files").remove(trail.get(trail.size() - 1));
            return LocalServer.Reply.ok(deleted);
        });
        server.route(API + "files/move", call -> {
            JsonObject account = account(dropbox, call);
            if (account == null) {
                return unauthorized();
            }
            List<JsonObject> from = find(account, call.json.get("from_path").getAsString());
            String to = call.json.get("to_path").getAsString();
            List<JsonObject> toParent = find(account, to.substring(0, Math.max(to.lastIndexOf('/'), 0)));
            String name = to.substring(to.lastIndexOf('/') + 1);
            if (from == null || from.size() < 2) {
                return conflict("from_lookup", "from_lookup/not_found/", "not_found");
            }
            if (toParent == null || !toParent.get(toParent.size() - 1).has("Files") || name.isEmpty()
                    || toParent.contains(from.get(from.size() - 1))) {
                return conflict("to", "to/malformed_path/", "malformed_path");
            }
            List<JsonObject> existing = find(account, to);
            if (existing != null && existing.get(existing.size() - 1) != from.get(from.size() - 1)) {
                return conflict("to", "to/conflict/file/", "conflict");
            }
            JsonObject moved = from.get(from.size() - 1);
            from.get(from.size() - 2).getAsJsonArray("Files").remove(moved);
            moved.addProperty("Name", name);
            toParent.get(toParent.size() - 1).getAsJsonArray("Files").add(moved);
            toParent.add(moved);
            return LocalServer.Reply.ok(metadata(toParent));
        });
        server.route(CONTENT + "files/download", call -> {
            JsonObject account = account(dropbox, call);
            if (account == null) {
                return unauthorized();
            }
            List<JsonObject> trail = find(account, arg(call).get("path").getAsString());
            if (trail == null || trail.get(trail.size() - 1).has("Files")) {
                return conflict("path", "path/not_found/", "not_found");
            }
            LocalServer.Reply reply = new LocalServer.Reply(200, "application/octet-stream", bytes(trail.get(trail.size() - 1)));
            reply.headers.put("Dropbox-API-Result", metadata(trail).toString());
            return reply;
        });
        // The client_modified, autorename and mute fields of the argument are ignored here. The
        // upload time is reported as both client_modified and server_modified, where Dropbox
        // echoes the client_modified that was sent.
        server.route(CONTENT + "files/upload", call -> {
            JsonObject account = account(dropbox, call);
            if (account == null) {
                return unauthorized();
            }
            JsonObject arg = arg(call);
            String path = arg.get("path").getAsString();
            List<JsonObject> parent = find(account, path.substring(0, Math.max(path.lastIndexOf('/'), 0)));
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (parent == null || !parent.get(parent.size() - 1).has("Files") || name.isEmpty()) {
                return conflict("path", "path/malformed_path/", "malformed_path");
            }
            List<JsonObject> existing = find(account, path);
            boolean overwrite = arg.has("mode") && "overwrite".equals(arg.get("mode").getAsString());
            if (existing != null && (!overwrite || existing.get(existing.size() - 1).has("Files"))) {
                return conflict("path", "path/conflict/file/", "conflict");
            }
            long replaced = existing == null ? 0 : bytes(existing.get(existing.size() - 1)).length;
            if (used(account.getAsJsonArray("Files")) - replaced + call.body.length > account.get("allocated").getAsLong()) {
                return conflict("path", "path/insufficient_space/", "insufficient_space");
            }
            JsonObject file = existing == null ? new JsonObject() : existing.get(existing.size() - 1);
            file.addProperty("Name", existing == null ? name : file.get("Name").getAsString());
            file.addProperty("Base64", Base64.getEncoder().encodeToString(call.body));
            file.remove("Rev");
            if (existing == null) {
                parent.get(parent.size() - 1).getAsJsonArray("Files").add(file);
            }
            stamp(parent.get(parent.size() - 1).getAsJsonArray("Files"));
            parent.add(file);
            return LocalServer.Reply.ok(metadata(parent));
        });
        server.route(API + "sharing/get_shared_links", call -> {
            JsonObject account = account(dropbox, call);
            if (account == null) {
                return unauthorized();
            }
            List<JsonObject> trail = find(account, call.json.has("path") ? call.json.get("path").getAsString() : "");
            if (trail == null) {
                return conflict("path", "path/not_found/", "not_found");
            }
            JsonArray links = new JsonArray();
            // the links that allow access to the path: those of the folders above it, then its own
            for (int depth = 2; depth < trail.size(); depth++) {
                links(trail.subList(0, depth), links, false);
            }
            links(trail, links, trail.size() == 1);
            JsonObject answer = new JsonObject();
            answer.add("links", links);
            return LocalServer.Reply.ok(answer);
        });
        // Dropbox lists all of the account's links when no path is given and pages long results
        // with a cursor. Here a missing or empty path is refused with 400, any cursor is ignored,
        // and has_more is always false.
        server.route(API + "sharing/list_shared_links", call -> {
            JsonObject account = account(dropbox, call);
            if (account == null) {
                return unauthorized();
            }
            if (!call.json.has("path") || call.json.get("path").getAsString().isEmpty()) {
                return LocalServer.Reply.error(400, "Only the links of a path are listed here");
            }
            List<JsonObject> trail = find(account, call.json.get("path").getAsString());
            if (trail == null) {
                return conflict("path", "path/not_found/", "not_found");
            }
            // the links of the folders above the path too, unless direct_only asks for its own alone
            boolean directOnly = call.json.has("direct_only") && call.json.get("direct_only").getAsBoolean();
            JsonArray links = new JsonArray();
            for (int depth = directOnly ? trail.size() : 2; depth <= trail.size(); depth++) {
                if (trail.get(depth - 1).has("Link")) {
                    links.add(sharedLink(trail.subList(0, depth)));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("links", links);
            answer.addProperty("has_more", false);
            return LocalServer.Reply.ok(answer);
        });
        // The settings argument (visibility, expiry, password) is ignored and not reflected in the
        // reply. Every new link is made the same way whatever was asked for, where Dropbox applies
        // the requested settings or refuses them.
        server.route(API + "sharing/create_shared_link_with_settings", call -> {
            JsonObject account = account(dropbox, call);
            if (account == null) {
                return unauthorized();
            }
            List<JsonObject> trail = find(account, call.json.get("path").getAsString());
            if (trail == null || trail.size() < 2) {
                return conflict("path", "path/not_found/", "not_found");
            }
            JsonObject item = trail.get(trail.size() - 1);
            if (item.has("Link")) {
                return conflict("shared_link_already_exists", "shared_link_already_exists/", null);
            }
            item.addProperty("Link", UUID.randomUUID().toString().replace("-", "").substring(0, 15));
            return LocalServer.Reply.ok(sharedLink(trail));
        });

        // The launchpad portal keeps the Dropbox token of a user.
        server.route("PUT api.portal.example/auth/android/dropbox", call -> {
            JsonObject user = LoginRoutes.byToken(server, call);
            String token = call.headers.getFirst("accesstoken");
            if (user == null) {
                return LocalServer.Reply.error(401, "Not logged in");
            }
            boolean known = false;
            for (JsonElement account : dropbox.getAsJsonArray("accounts")) {
                known |= account.getAsJsonObject().getAsJsonArray("tokens").contains(new JsonParser().parse("\"" + token + "\""));
            }
            if (!known) {
                return LocalServer.Reply.error(400, "Not a Dropbox token");
            }
            user.addProperty("DropboxToken", token);
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        });
        server.route("DELETE api.portal.example/auth/android/dropbox", call -> {
            JsonObject user = LoginRoutes.byToken(server, call);
            if (user == null || !user.has("DropboxToken")) {
                return LocalServer.Reply.error(user == null ? 401 : 404, "No Dropbox token to delete");
            }
            user.remove("DropboxToken");
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        });
    }

    /** A listing's first entries, with a cursor for the rest when more remain (has_more). */
    private static JsonObject page(JsonArray entries, int size) {
        JsonArray first = new JsonArray();
        JsonArray rest = new JsonArray();
        for (JsonElement entry : entries) {
            (first.size() < size ? first : rest).add(entry);
        }
        String cursor = UUID.randomUUID().toString();
        if (rest.size() > 0) {
            PAGES.put(cursor, rest);
        }
        JsonObject listed = new JsonObject();
        listed.add("entries", first);
        listed.addProperty("cursor", cursor);
        listed.addProperty("has_more", rest.size() > 0);
        return listed;
    }

    /** The account whose token the request carries as "Authorization: Bearer ...", or null. */
    private static JsonObject account(JsonObject dropbox, LocalServer.Call call) {
        String authorization = String.valueOf(call.headers.getFirst("Authorization"));
        for (JsonElement account : dropbox.getAsJsonArray("accounts")) {
            for (JsonElement token : account.getAsJsonObject().getAsJsonArray("tokens")) {
                if (authorization.equals("Bearer " + token.getAsString())) {
                    return account.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The items from the account's root to the one at this path (names match in any case), or null. */
    private static List<JsonObject> find(JsonObject account, String path) {
        List<JsonObject> trail = new ArrayList<>();
        JsonObject root = new JsonObject();
        root.add("Files", account.getAsJsonArray("Files"));
        trail.add(root);
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            JsonObject next = null;
            JsonObject current = trail.get(trail.size() - 1);
            for (JsonElement child : current.has("Files") ? current.getAsJsonArray("Files") : new JsonArray()) {
                if (child.getAsJsonObject().get("Name").getAsString().equalsIgnoreCase(name)) {
                    next = child.getAsJsonObject();
                }
            }
            if (next == null) {
                return null;
            }
            trail.add(next);
        }
        return trail;
    }

    /** The SDK's metadata of the last item of the trail. */
    private static JsonObject metadata(List<JsonObject> trail) {
        JsonObject item = trail.get(trail.size() - 1);
        StringBuilder path = new StringBuilder();
        for (JsonObject each : trail.subList(1, trail.size())) {
            path.append('/').append(each.get("Name").getAsString());
        }
        JsonObject metadata = new JsonObject();
        metadata.addProperty(".tag", item.has("Files") ? "folder" : "file");
        metadata.addProperty("name", item.get("Name").getAsString());
        metadata.addProperty("id", item.get("Id").getAsString());
        metadata.addProperty("path_lower", path.toString().toLowerCase());
        metadata.addProperty("path_display", path.toString());
        if (!item.has("Files")) {
            metadata.addProperty("client_modified", item.get("Modified").getAsString());
            metadata.addProperty("server_modified", item.get("Modified").getAsString());
            metadata.addProperty("rev", item.get("Rev").getAsString());
            metadata.addProperty("size", bytes(item).length);
        }
        return metadata;
    }

    /** Gives each item without one an id, and each file its contents as Base64, a revision and a time. */
    private static void stamp(JsonArray items) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (!item.has("Id")) {
                item.addProperty("Id", "id:" + UUID.randomUUID().toString().replace("-", ""));
            }
            if (item.has("Files")) {
                stamp(item.getAsJsonArray("Files"));
            } else if (!item.has("Rev")) {
                item.addProperty("Base64", Base64.getEncoder().encodeToString(bytes(item)));
                item.remove("Content");
                item.addProperty("Rev", Long.toHexString(REVISIONS.incrementAndGet()));
                item.addProperty("Modified", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
            }
        }
    }

    private static byte[] bytes(JsonObject file) {
        return file.has("Base64") ? Base64.getDecoder().decode(file.get("Base64").getAsString())
                : file.get("Content").getAsString().getBytes(StandardCharsets.UTF_8);
    }

    private static long used(JsonArray items) {
        long used = 0;
        for (JsonElement item : items) {
            used += item.getAsJsonObject().has("Files") ? used(item.getAsJsonObject().getAsJsonArray("Files"))
                    : bytes(item.getAsJsonObject()).length;
        }
        return used;
    }

    /** The SDK's SharedLinkMetadata of the trail's item, which has a link. */
    private static JsonObject sharedLink(List<JsonObject> trail) {
        JsonObject link = metadata(trail);
        link.remove("path_display");
        link.addProperty("url", url(trail.get(trail.size() - 1)));
        JsonObject permissions = new JsonObject();
        permissions.addProperty("can_revoke", true);
        link.add("link_permissions", permissions);
        return link;
    }

    /** Adds the links of the trail's item, and with all set those of everything under it. */
    private static void links(List<JsonObject> trail, JsonArray links, boolean all) {
        JsonObject item = trail.get(trail.size() - 1);
        if (item.has("Link")) {
            JsonObject link = new JsonObject();
            link.addProperty(".tag", "path");
            link.addProperty("url", url(item));
            JsonObject visibility = new JsonObject();
            visibility.addProperty(".tag", "public");
            link.add("visibility", visibility);
            link.addProperty("path", metadata(trail).get("path_display").getAsString());
            links.add(link);
        }
        for (JsonElement child : all && item.has("Files") ? item.getAsJsonArray("Files") : new JsonArray()) {
            List<JsonObject> childTrail = new ArrayList<>(trail);
            childTrail.add(child.getAsJsonObject());
            links(childTrail, links, true);
        }
    }

    private static JsonObject linked(JsonArray items, String key) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.has("Link") && item.get("Link").getAsString().equals(key) && !item.has("Files")) {
                return item;
            }
            JsonObject found = item.has("Files") ? linked(item.getAsJsonArray("Files"), key) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String url(JsonObject item) {
        return "https://www.dropbox.com/s/" + item.get("Link").getAsString() + "/"
                + URLEncoder.encode(item.get("Name").getAsString(), StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** The argument of a content endpoint, sent in the Dropbox-API-Arg header. */
    private static JsonObject arg(LocalServer.Call call) {
        return new JsonParser().parse(call.headers.getFirst("Dropbox-API-Arg")).getAsJsonObject();
    }

    private static LocalServer.Reply unauthorized() {
        return LocalServer.Reply.json(401, new JsonParser().parse(
                "{\"error_summary\": \"invalid_access_token/\", \"error\": {\".tag\": \"invalid_access_token\"}}"));
    }

    /** A route error (409) as the SDK reads it: {"error": {".tag": tag, tag: {".tag": reason}}}. */
    private static LocalServer.Reply conflict(String tag, String summary, String reason) {
        JsonObject error = new JsonObject();
        error.addProperty(".tag", tag);
        if (reason != null) {
            JsonObject detail = new JsonObject();
            detail.addProperty(".tag", reason);
            error.add(tag, detail);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("error_summary", summary);
        answer.add("error", error);
        return LocalServer.Reply.json(409, answer);
    }
}
