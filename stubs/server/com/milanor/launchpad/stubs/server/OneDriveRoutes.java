/*
 * Stand-in for Microsoft's OneDrive, written for this project: the Live Connect REST API (v5.0, at
 * apis.live.net) and its token endpoint (login.live.com/oauth20_token.srf) as the Live SDK stand-in in
 * stubs/java/com/microsoft/live calls them, and the launchpad portal's endpoints that keep a user's
 * OneDrive tokens (api.portal.example/auth/android/skydrive). The SDK stand-in signs in without a
 * page: its sign-in asks the token endpoint for a new account, which starts with a copy of the "live"
 * files of server-data.json and their quota; a refresh token renews that account's access token.
 * Every API call carries an access token given out here as its bearer token, which picks the account
 * whose file tree (kept in memory) it reads and changes. Errors come as Live writes them.
 */
package com.milanor.launchpad.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes each request to a handler that finds the account from its token and reads or changes that
 * account's file tree; each account is locked on itself while a file API handler runs, and
 * accounts last only as long as the process.
 */
final class OneDriveRoutes {
    private static final String API = "apis.live.net/v5.0/";
    private static final Map<String, Account> BY_ACCESS_TOKEN = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_REFRESH_TOKEN = new ConcurrentHashMap<>();
    /** Files by the key of their "source" link, which needs no token. */
    private static final Map<String, Item> BY_SOURCE = new ConcurrentHashMap<>();

    private OneDriveRoutes() {
    }

    /** A file (with content) or a folder (with children). */
    private static final class Item {
        final String id;
        final String source = UUID.randomUUID().toString();
        String name;
        Item parent;
        List<Item> children;
        byte[] content;

        Item(String id, String name, byte[] content) {
            this.id = id;
            this.name = name;
            this.content = content;
            this.children = content == null ? new ArrayList<>() : null;
        }
    }

    private static final class Account {
        final String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        final String refreshToken = UUID.randomUUID().toString();
        final Map<String, Item> items = new HashMap<>();
        final long quota;
        final Item root;
        int count;

        Account(JsonObject live) {
            quota = live.get("quota").getAsLong();
            root = add(null, "SkyDrive", null);
            copy(live.getAsJsonArray("files"), root);
        }

        Item add(Item parent, String name, byte[] content) {
            Item item = new Item((content == null ? "folder." : "file.") + key + "." + ++count, name, content);
            item.parent = parent;
            if (parent != null) {
                parent.children.add(item);
            }
            items.put(item.id, item);
            if (content != null) {
                BY_SOURCE.put(item.source, item);
            }
            return item;
        }

        /** Adds entries shaped {"Name", "Files"} (a folder) or {"Name", "Content" or "Base64"} (a file). */
        private void copy(JsonArray entries, Item folder) {
            for (JsonElement element : entries) {
                JsonObject entry = element.getAsJsonObject();
                String name = entry.get("Name").getAsString();
                if (entry.has("Files")) {
                    copy(entry.getAsJsonArray("Files"), add(folder, name, null));
                } else {
                    add(folder, name, entry.has("Base64") ? Base64.getDecoder().decode(entry.get("Base64").getAsString())
                            : entry.get("Content").getAsString().getBytes(StandardCharsets.UTF_8));
                }
            }
        }

        /** Drops a removed item and what it holds. */
        void forget(Item item) {
            items.remove(item.id);
            BY_SOURCE.remove(item.source);
            for (Item child : item.children == null ? new ArrayList<Item>() : item.children) {
                forget(child);
            }
        }
    }

    private interface ApiRoute {
        LocalServer.Reply handle(Account account, LocalServer.Call call) throws IOException;
    }

    static void register(LocalServer server) {
        JsonObject live = server.data.getAsJsonObject("live");
        server.route("POST login.live.com/oauth20_token.srf", call -> {
            if (!live.get("client_id").getAsString().equals(call.param("client_id"))) {
                return tokenError("invalid_client", "The client does not exist.");
            }
            // Any grant_type other than refresh_token, even a missing or unknown one, opens a new
            // account without checking an authorization code. This differs from an OAuth 2.0 token
            // endpoint such as Live's, which rejects an unsupported grant type with
            // unsupported_grant_type.
            Account account = "refresh_token".equals(call.param("grant_type"))
                    ? BY_REFRESH_TOKEN.get(String.valueOf(call.param("refresh_token"))) : new Account(live);
            if (account == null) {
                return tokenError("invalid_grant", "The provided value for the input parameter 'refresh_token' is not valid.");
            }
            BY_REFRESH_TOKEN.put(account.refreshToken, account);
            String accessToken = UUID.randomUUID().toString();
            // Access tokens stay valid for good in this stub, because nothing removes them from
            // the map once the 3600 seconds given as expires_in have passed. Live stops accepting
            // an access token after it has expired.
            BY_ACCESS_TOKEN.put(accessToken, account);
            JsonObject tokens = new JsonObject();
            tokens.addProperty("token_type", "bearer");
            tokens.addProperty("expires_in", 3600);
            tokens.addProperty("scope", call.param("scope"));
            tokens.addProperty("access_token", accessToken);
            tokens.addProperty("refresh_token", account.refreshToken);
            return LocalServer.Reply.ok(tokens);
        });

        for (String at : new String[]{"me/skydrive", "{id}"}) {
            boolean root = !at.startsWith("{");
            api(server, "GET", at + "/files", (account, call) -> {
                Item folder = folder(account, call, root);
                if (folder == null) {
                    return notFound();
                }
                JsonArray data = new JsonArray();
                for (Item child : folder.children) {
                    data.add(json(child));
                }
                JsonObject answer = new JsonObject();
                answer.add("data", data);
                return LocalServer.Reply.ok(answer);
            });
            api(server, "POST", at, (account, call) -> {
                Item folder = folder(account, call, root);
                String name = call.param("name");
                if (folder == null) {
                    return notFound();
                }
                if (name == null || name.trim().isEmpty() || child(folder, name) != null) {
                    return error(400, "request_body_invalid", "The folder needs a name that is not taken.");
                }
                return LocalServer.Reply.json(201, json(account.add(folder, name, null)));
            });
            api(server, "PUT", at + "/files/{name}", (account, call) -> {
                Item folder = folder(account, call, root);
                String name = call.pathParams.get(call.pathParams.size() - 1);
                Item file = folder == null ? null : child(folder, name);
                if (folder == null || file != null && file.content == null) {
                    return folder == null ? notFound() : error(400, "resource_already_exists", "A folder has this name.");
                }
                if (used(account.root) - (file == null ? 0 : file.content.length) + call.body.length > account.quota) {
                    return error(507, "resource_quota_exceeded", "There is not enough space.");
                }
                if (file == null) {
                    file = account.add(folder, name, call.body);
                } else {
                    file.content = call.body;
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("id", file.id);
                answer.addProperty("source", json(file).get("source").getAsString());
                return LocalServer.Reply.json(201, answer);
            });
        }
        api(server, "GET", "me/skydrive/quota", (account, call) -> {
            JsonObject quota = new JsonObject();
            quota.addProperty("quota", account.quota);
            quota.addProperty("available", account.quota - used(account.root));
            return LocalServer.Reply.ok(quota);
        });
        api(server, "PUT", "{id}", (account, call) -> {
            Item item = account.items.get(call.pathParams.get(0));
            String name = call.param("name");
            if (item == null || item == account.root) {
                return notFound();
            }
            Item taken = name == null ? null : child(item.parent, name);
            if (name == null || name.trim().isEmpty() || taken != null && taken != item) {
                return error(400, "request_body_invalid", "The new name is empty or taken.");
            }
            item.name = name;
            return LocalServer.Reply.ok(json(item));
        });
        api(server, "DELETE", "{id}", (account, call) -> {
            Item item = account.items.get(call.pathParams.get(0));
            if (item == null || item == account.root) {
                return notFound();
            }
            item.parent.children.remove(item);
            account.forget(item);
            return new LocalServer.Reply(204, "application/json", new byte[0]);
        });
        api(server, "GET", "{id}/content/", (account, call) -> {
            Item file = account.items.get(call.pathParams.get(0));
            return file == null || file.content == null ? notFound()
                    : new LocalServer.Reply(200, "application/octet-stream", file.content);
        });
        server.route("GET " + API + "source/{key}/{name}", call -> {
            Item file = BY_SOURCE.get(call.pathParams.get(0));
            return file == null ? notFound() : new LocalServer.Reply(200, "application/octet-stream", file.content);
        });

        server.route("PUT api.portal.example/auth/android/skydrive", call -> {
            JsonObject user = LoginRoutes.byToken(server, call);
            String liveId = call.headers.getFirst("liveid");
            String refreshToken = call.headers.getFirst("refreshtoken");
            if (user == null) {
                return LocalServer.Reply.error(401, "Please log in again.");
            }
            if (liveId == null || refreshToken == null || BY_ACCESS_TOKEN.get(liveId) == null
                    || BY_ACCESS_TOKEN.get(liveId) != BY_REFRESH_TOKEN.get(refreshToken)) {
                return LocalServer.Reply.error(400, "OneDrive did not accept these tokens.");
            }
            JsonObject tokens = new JsonObject();
            tokens.addProperty("liveid", liveId);
            tokens.addProperty("refreshtoken", refreshToken);
            user.add("OneDrive", tokens);
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        });
        server.route("DELETE api.portal.example/auth/android/skydrive", call -> {
            JsonObject user = LoginRoutes.byToken(server, call);
            if (user == null || user.remove("OneDrive") == null) {
                return LocalServer.Reply.error(user == null ? 401 : 404, user == null ? "Please log in again." : "No OneDrive account is linked.");
            }
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        });
    }

    /** An API endpoint for the account of the request's bearer token. */
    private static void api(LocalServer server, String method, String path, ApiRoute route) {
        server.route(method + " " + API + path, call -> {
            String authorization = String.valueOf(call.headers.getFirst("Authorization"));
            Account account = BY_ACCESS_TOKEN.get(authorization.replaceFirst("^Bearer ", ""));
            if (account == null) {
                return error(401, "request_token_invalid", "The access token isn't valid.");
            }
            synchronized (account) {
                return route.handle(account, call);
            }
        });
    }

    /** The root, or the folder whose id is the first path segment, or null. */
    private static Item folder(Account account, LocalServer.Call call, boolean root) {
        Item folder = root ? account.root : account.items.get(call.pathParams.get(0));
        return folder != null && folder.children != null ? folder : null;
    }

    private static Item child(Item folder, String name) {
        for (Item child : folder.children) {
            if (child.name.equalsIgnoreCase(name)) {
                return child;
            }
        }
        return null;
    }

    private static long used(Item item) {
        long size = item.content != null ? item.content.length : 0;
        for (Item child : item.children == null ? new ArrayList<Item>() : item.children) {
            size += used(child);
        }
        return size;
    }

    private static JsonObject json(Item item) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("id", item.id);
        json.addProperty("name", item.name);
        json.addProperty("type", item.content == null ? "folder" : "file");
        json.addProperty("size", used(item));
        json.addProperty("parent_id", item.parent == null ? null : item.parent.id);
        json.addProperty("upload_location", "https://" + API + item.id + (item.content == null ? "/files/" : "/content/"));
        if (item.content != null) {
            json.addProperty("source", "https://" + API + "source/" + item.source + "/"
                    + URLEncoder.encode(item.name, "UTF-8").replace("+", "%20"));
        }
        return json;
    }

    private static LocalServer.Reply notFound() {
        return error(404, "resource_not_found", "The resource could not be found.");
    }

    private static LocalServer.Reply error(int status, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return LocalServer.Reply.json(status, answer);
    }

    private static LocalServer.Reply tokenError(String code, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", code);
        answer.addProperty("error_description", description);
        return LocalServer.Reply.json(400, answer);
    }
}
