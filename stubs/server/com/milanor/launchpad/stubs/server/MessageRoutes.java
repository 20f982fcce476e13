/*
 * Endpoints of the local server (see LocalServer) for the discussions of a class: its messages
 * (kept flat under the class's "messages", each with its thread, parent and level), replies, edits,
 * deletes, votes and approval, polls made for new discussions and their votes, files uploaded to attach, and
 * YouTube's oEmbed lookup (a stand-in for www.youtube.com: it answers from the link's video id).
 * The class owner may change every message; a member only their own. A member's message waits
 * for the owner's approval, and only they and the owner see it meanwhile.
 */
package com.milanor.launchpad.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MessageRoutes {
    private static final String COMMENTS = "/classes/{id}/comments";
    private static final String FILES = "https://apinet.app.example/clouddrive/publicfile/";
    private static final Pattern VIDEO_ID = Pattern.compile("(?:v=|youtu\\.be/|embed/|v/)([\\w-]+)");
    /** The bytes of every uploaded file, by id. */
    private static final Map<String, byte[]> FILE_CONTENTS = new HashMap<>();

    private MessageRoutes() {
    }

    private interface ClassReply {
        LocalServer.Reply answer(JsonObject user, JsonObject aClass);
    }

    private interface MessageReply {
        LocalServer.Reply answer(JsonObject user, JsonObject aClass, JsonObject message);
    }

    static void register(LocalServer server) {
        server.route("GET api.launchpad.example" + COMMENTS, call -> inClass(server, call, (user, aClass) -> {
            JsonArray threads = new JsonArray();
            for (JsonObject message : messages(aClass)) {
                if (message.get("level").getAsInt() == 0 && visible(aClass, user, message)) {
                    threads.add(shown(server, aClass, user, message));
                }
            }
            return messagesReply(threads);
        }));
        // The replies of a thread, each with its own replies.
        server.route("GET nodeapi.app.example" + COMMENTS + "/{threadId}/threads", call -> inMessage(server, call,
                (user, aClass, thread) -> messagesReply(shown(server, aClass, user, thread).getAsJsonArray("replies"))));
        server.route("POST api.app.example" + COMMENTS, call -> inClass(server, call, (user, aClass) -> {
            String text = call.param("Comments");
            long parentId = call.param("ParentId") == null ? 0 : Long.parseLong(call.param("ParentId"));
            JsonObject parent = find(aClass, parentId);
            if (text == null || text.trim().isEmpty() || (parentId != 0 && parent == null)) {
                return LocalServer.Reply.error(400, parent == null && parentId != 0 ? "No such message" : "A message needs a text");
            }
            long id = 1;
            for (JsonObject other : messages(aClass)) {
                id = Math.max(id, other.get("Id").getAsLong() + 1);
            }
            JsonObject message = new JsonObject();
            message.addProperty("Id", id);
            message.addProperty("ThreadId", parent == null ? id : parent.get("ThreadId").getAsLong());
            message.addProperty("ParentId", parentId);
            message.addProperty("level", parent == null ? 0 : parent.get("level").getAsInt() + 1);
            message.addProperty("UserId", userId(user));
            message.addProperty("CreatedOn", now());
            message.addProperty("AutoApprove", isOwner(aClass, user) ? 1 : 0);
            message.addProperty("IsPollEnabled", 0);
            if (call.param("poll_id") != null) {
                message.addProperty("poll_id", Long.parseLong(call.param("poll_id")));
            }
            setContent(call, message);
            aClass.getAsJsonArray("messages").add(message);
            JsonObject answer = new JsonObject();
            answer.add("message", shown(server, aClass, user, message));
            return LocalServer.Reply.ok(answer);
        }));
        server.route("PUT api.app.example" + COMMENTS + "/{commentId}", call -> editable(server, call, (user, aClass, message) -> {
            if (call.param("Comments") == null || call.param("Comments").trim().isEmpty()) {
                return LocalServer.Reply.error(400, "A message needs a text");
            }
            setContent(call, message);
            message.addProperty("LastModified", now());
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        }));
        for (String host : new String[]{"api.app.example", "api.launchpad.example"}) {
            server.route("DELETE " + host + COMMENTS + "/{commentId}", call -> editable(server, call, (user, aClass, message) -> {
                delete(aClass, message.get("Id").getAsLong());
                return LocalServer.Reply.ok(LoginRoutes.status(1));
            }));
        }
        server.route("POST api.app.example" + COMMENTS + "/{commentId}/vote", call -> editable(server, call, (user, aClass, message) -> {
            message.addProperty("IsPollEnabled", "1".equals(call.param("IsPollEnabled")) ? 1 : 0);
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        }));
        server.route("PUT api.app.example" + COMMENTS + "/{commentId}/vote", call -> inMessage(server, call, (user, aClass, message) -> {
            String vote = call.param("VoteStatus");
            if (message.get("IsPollEnabled").getAsInt() != 1 || !("1".equals(vote) || "0".equals(vote))) {
                return LocalServer.Reply.error(400, "Voting is not open on this message");
            }
            if (!message.has("votes")) {
                message.add("votes", new JsonObject());
            }
            message.getAsJsonObject("votes").addProperty(userId(user), Integer.parseInt(vote));
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        }));
        server.route("POST api.app.example" + COMMENTS + "/{commentId}/approval", call -> inMessage(server, call, (user, aClass, message) -> {
            if (!isOwner(aClass, user)) {
                return LocalServer.Reply.error(403, "Only the owner of the class approves messages");
            }
            message.addProperty("AutoApprove", "1".equals(call.param("AutoApprove")) ? 1 : 2);
            return LocalServer.Reply.ok(LoginRoutes.status(1));
        }));

        server.route("POST nodeapi.service.example/classes/{id}/poll", call -> inClass(server, call, (user, aClass) -> {
            JsonArray options = call.json == null ? null : call.json.getAsJsonArray("options");
            if (call.param("question") == null || options == null || options.size() < 2) {
                return LocalServer.Reply.error(400, "A poll needs a question and two options");
            }
            if (!aClass.has("polls")) {
                aClass.add("polls", new JsonArray());
            }
            JsonObject poll = new JsonObject();
            poll.addProperty("poll_id", aClass.get("Id").getAsLong() * 100 + aClass.getAsJsonArray("polls").size() + 1);
            poll.addProperty("question", call.param("question"));
            poll.addProperty("allow_multiple_answer", Integer.parseInt(call.param("allow_multiple_answer")));
            poll.addProperty("show_poll_total_after_answer", Integer.parseInt(call.param("show_poll_total_after_answer")));
            JsonArray stored = new JsonArray();
            for (int i = 0; i < options.size(); i++) {
                JsonObject option = new JsonObject();
                option.addProperty("option_id", poll.get("poll_id").getAsLong() * 10 + i + 1);
                option.add("option", options.get(i));
                option.addProperty("option_order", i + 1);
                option.addProperty("result", 0);
                stored.add(option);
            }
            poll.add("options", stored);
            poll.add("voters", new JsonArray());
            aClass.getAsJsonArray("polls").add(poll);
            JsonObject created = poll.deepCopy();
            created.remove("voters");
            created.add("options", options);
            JsonObject answer = new JsonObject();
            answer.add("poll", created);
            return LocalServer.Reply.ok(answer);
        }));

        // A vote: the chosen option ids of a poll of the class, once per user.
        server.route("POST nodeapi.service.example/classes/poll/vote/{pollId}", call -> {
            call.pathParams.add(0, String.valueOf(call.param("class_id")));
            return inClass(server, call, (user, aClass) -> {
                JsonArray chosen = call.json == null ? null : call.json.getAsJsonArray("Options");
                for (JsonElement element : aClass.has("polls") ? aClass.getAsJsonArray("polls") : new JsonArray()) {
                    JsonObject poll = element.getAsJsonObject();
                    JsonArray voters = poll.getAsJsonArray("voters");
                    if (!poll.get("poll_id").getAsString().equals(call.pathParams.get(1))) {
                        continue;
                    }
                    if (chosen == null || chosen.size() == 0 || voters.contains(user.getAsJsonObject("UserDetails").get("UserId"))
                            || (chosen.size() > 1 && poll.get("allow_multiple_answer").getAsInt() != 1)) {
                        return LocalServer.Reply.error(400, "A vote needs one option of a poll not yet answered");
                    }
                    for (JsonElement option : poll.getAsJsonArray("options")) {
                        JsonObject stored = option.getAsJsonObject();
                        if (chosen.contains(stored.get("option_id"))) {
                            stored.addProperty("result", stored.get("result").getAsInt() + 1);
                        }
                    }
                    voters.add(user.getAsJsonObject("UserDetails").get("UserId"));
                    return LocalServer.Reply.ok(LoginRoutes.status(1));
                }
                return LocalServer.Reply.error(404, "No such poll");
            });
        });

        // A file to attach: stored under a new id, answered with where it can be read.
        server.route("POST apinet.app.example/clouddrive/publicfile", call -> {
            String name = call.headers.getFirst("filename");
            int start = indexOf(call.body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0) + 4;
            int end = indexOf(call.body, "\r\n--".getBytes(StandardCharsets.ISO_8859_1), start);
            if (LoginRoutes.byToken(server, call) == null || name == null || start < 4 || end < 0) {
                return LocalServer.Reply.error(400, "No file sent");
            }
            String id = UUID.randomUUID().toString();
            byte[] bytes = new byte[end - start];
            System.arraycopy(call.body, start, bytes, 0, bytes.length);
            FILE_CONTENTS.put(id, bytes);
            JsonObject file = new JsonObject();
            file.addProperty("url", FILES + id + "/" + name.replace(" ", "%20"));
            return LocalServer.Reply.ok(file);
        });
        server.route("GET apinet.app.example/clouddrive/publicfile/{id}/{name}", call -> {
            byte[] bytes = FILE_CONTENTS.get(call.pathParams.get(0));
            return bytes == null ? LocalServer.Reply.error(404, "No such file")
                    : new LocalServer.Reply(200, "application/octet-stream", bytes);
        });

        // This answers from the video id in the link alone and gives only type, provider_name and
        // thumbnail_url. YouTube's own oEmbed endpoint also returns fields such as title,
        // author_name, html and the player and thumbnail sizes.
        server.route("GET www.youtube.com/oembed", call -> {
            Matcher matcher = VIDEO_ID.matcher(String.valueOf(call.param("url")));
            if (!matcher.find()) {
                return LocalServer.Reply.error(404, "Not Found");
            }
            JsonObject video = new JsonObject();
            video.addProperty("type", "video");
            video.addProperty("provider_name", "YouTube");
            video.addProperty("thumbnail_url", "https://i.ytimg.com/vi/" + matcher.group(1) + "/hqdefault.jpg");
            return LocalServer.Reply.ok(video);
        });
    }

    /** Answers for the class of {id} when the token's user owns it or belongs to it. */
    private static LocalServer.Reply inClass(LocalServer server, LocalServer.Call call, ClassReply reply) {
        JsonObject user = LoginRoutes.byToken(server, call);
        if (user == null) {
            return LocalServer.Reply.error(401, "Not signed in");
        }
        for (JsonElement element : server.data.getAsJsonArray("classes")) {
            JsonObject aClass = element.getAsJsonObject();
            if (aClass.get("Id").getAsString().equals(call.pathParams.get(0))
                    && (isOwner(aClass, user) || aClass.getAsJsonArray("Members").contains(user.getAsJsonObject("UserDetails").get("UserId")))) {
                if (!aClass.has("messages")) {
                    aClass.add("messages", new JsonArray());
                }
                return reply.answer(user, aClass);
            }
        }
        return LocalServer.Reply.error(404, "No such class");
    }

    /** Answers for the message of the second path segment that the user sees. */
    private static LocalServer.Reply inMessage(LocalServer server, LocalServer.Call call, MessageReply reply) {
        return inClass(server, call, (user, aClass) -> {
            JsonObject message = find(aClass, Long.parseLong(call.pathParams.get(1)));
            if (message == null || !visible(aClass, user, message)) {
                return LocalServer.Reply.error(404, "No such message");
            }
            return reply.answer(user, aClass, message);
        });
    }

    /** Answers for a message the user may change: the class owner's or the user's own. */
    private static LocalServer.Reply editable(LocalServer server, LocalServer.Call call, MessageReply reply) {
        return inMessage(server, call, (user, aClass, message) -> mayEdit(aClass, user, message)
                ? reply.answer(user, aClass, message)
                : LocalServer.Reply.error(403, "Only the author or the class owner can change this message"));
    }

    private static LocalServer.Reply messagesReply(JsonArray messages) {
        JsonObject answer = new JsonObject();
        answer.add("messages", messages);
        return LocalServer.Reply.ok(answer);
    }

    /** A message as the user sees it: author, permissions, own vote, poll and visible replies. */
    private static JsonObject shown(LocalServer server, JsonObject aClass, JsonObject user, JsonObject message) {
        JsonObject shown = message.deepCopy();
        shown.remove("votes");
        shown.remove("UserId");
        shown.remove("poll_id");
        JsonObject author = null;
        for (JsonObject other : LoginRoutes.users(server)) {
            if (userId(other).equals(message.get("UserId").getAsString())) {
                author = other.getAsJsonObject("UserDetails");
            }
        }
        shown.add("UserDisplayName", author.get("UserDisplayName"));
        // The app puts "http" before the image path.
        String picture = author.has("ProfilePicUrl") ? author.get("ProfilePicUrl").getAsString()
                : "https://icons-cdn.example/avatars/" + server.data.getAsJsonObject("avatars").keySet().iterator().next() + ".png";
        shown.addProperty("ImagePath", picture.substring("http".length()));
        JsonObject votes = message.has("votes") ? message.getAsJsonObject("votes") : new JsonObject();
        int up = 0;
        for (Map.Entry<String, JsonElement> vote : votes.entrySet()) {
            up += vote.getValue().getAsInt();
        }
        shown.addProperty("PollYes", up);
        shown.addProperty("PollNo", votes.size() - up);
        shown.addProperty("votestatus", votes.has(userId(user)) ? votes.get(userId(user)).getAsInt() : -1);
        JsonObject permissions = new JsonObject();
        permissions.addProperty("can_edit_delete", mayEdit(aClass, user, message) ? 1 : 0);
        permissions.addProperty("can_vote", mayEdit(aClass, user, message) ? 1 : 0);
        permissions.addProperty("can_reply", message.get("level").getAsInt() < 2 ? 1 : 0);
        shown.add("permissions", permissions);
        if (message.has("poll_id")) {
            for (JsonElement element : aClass.getAsJsonArray("polls")) {
                JsonObject poll = element.getAsJsonObject().deepCopy();
                if (poll.get("poll_id").equals(message.get("poll_id"))) {
                    JsonArray voters = (JsonArray) poll.remove("voters");
                    poll.addProperty("userpollstatus", voters.contains(user.getAsJsonObject("UserDetails").get("UserId")) ? 1 : 0);
                    poll.addProperty("total_poll_votes", voters.size());
                    shown.add("poll", poll);
                }
            }
        }
        JsonArray replies = new JsonArray();
        for (JsonObject reply : messages(aClass)) {
            if (reply.get("ParentId").getAsLong() == message.get("Id").getAsLong() && visible(aClass, user, reply)) {
                replies.add(shown(server, aClass, user, reply));
            }
        }
        shown.add("replies", replies);
        return shown;
    }

    /** Text and attachments from the sent params: file attachments as url~~size~~name. */
    private static void setContent(LocalServer.Call call, JsonObject message) {
        message.addProperty("Comments", call.param("Comments").trim());
        JsonArray files = new JsonArray();
        for (String sent : arrayParam(call, "fileattachments")) {
            String[] parts = sent.split("~~", 3);
            JsonObject file = new JsonObject();
            file.addProperty("url", parts[0]);
            file.addProperty("size", Long.parseLong(parts[1]));
            file.addProperty("name", parts[2]);
            files.add(file);
        }
        message.add("fileattachments", files);
        JsonArray videos = new JsonArray();
        for (String sent : arrayParam(call, "attachments")) {
            Matcher matcher = VIDEO_ID.matcher(sent);
            JsonObject video = new JsonObject();
            video.addProperty("url", sent);
            video.addProperty("thumbnail_url", matcher.find() ? "https://i.ytimg.com/vi/" + matcher.group(1) + "/hqdefault.jpg" : null);
            videos.add(video);
        }
        message.add("attachments", videos);
    }

    /** The values of a form array, sent as name[] (one value) or as name[0], name[1], ... */
    private static List<String> arrayParam(LocalServer.Call call, String name) {
        List<String> values = new ArrayList<>();
        if (call.param(name + "[]") != null) {
            values.add(call.param(name + "[]"));
        }
        for (int i = 0; call.param(name + "[" + i + "]") != null; i++) {
            values.add(call.param(name + "[" + i + "]"));
        }
        return values;
    }

    private static void delete(JsonObject aClass, long id) {
        JsonArray all = aClass.getAsJsonArray("messages");
        for (JsonObject message : messages(aClass)) {
            if (message.get("ParentId").getAsLong() == id) {
                delete(aClass, message.get("Id").getAsLong());
            }
        }
        all.remove(find(aClass, id));
    }

    private static Iterable<JsonObject> messages(JsonObject aClass) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : aClass.getAsJsonArray("messages")) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject find(JsonObject aClass, long id) {
        for (JsonObject message : messages(aClass)) {
            if (message.get("Id").getAsLong() == id) {
                return message;
            }
        }
        return null;
    }

    /** Approved messages are seen by all; pending ones by their author and the class owner. */
    private static boolean visible(JsonObject aClass, JsonObject user, JsonObject message) {
        return message.get("AutoApprove").getAsInt() == 1 || mayEdit(aClass, user, message);
    }

    private static boolean mayEdit(JsonObject aClass, JsonObject user, JsonObject message) {
        return isOwner(aClass, user) || message.get("UserId").getAsString().equals(userId(user));
    }

    private static boolean isOwner(JsonObject aClass, JsonObject user) {
        return aClass.get("OwnerId").getAsString().equals(userId(user));
    }

    private static String userId(JsonObject user) {
        return user.getAsJsonObject("UserDetails").get("UserId").getAsString();
    }

    private static String now() {
        return OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static int indexOf(byte[] bytes, byte[] part, int from) {
        for (int i = Math.max(from, 0); i + part.length <= bytes.length; i++) {
            int j = 0;
            while (j < part.length && bytes[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }
}
