/*
 * Endpoints of the local server (see LocalServer) for logging in: school codes, a user's domains,
 * password, QR code and face login, password change, the user's avatar (with the avatar images)
 * and the apps of the user a token names.
 */
package com.milanor.launchpad.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Objects;

import javax.imageio.ImageIO;

final class LoginRoutes {
    private static final String AVATARS = "https://icons-cdn.example/avatars/";

    private LoginRoutes() {
    }

    static void register(LocalServer server) {
        String host = "api.launchpad.example";
        server.route("GET " + host + "/login/schoolcode", call -> {
            for (JsonElement school : server.data.getAsJsonArray("schools")) {
                if (school.getAsJsonObject().get("SchoolCode").getAsString().equalsIgnoreCase(call.param("SchoolCode"))) {
                    JsonObject answer = result("1", null);
                    answer.add("TenantId", school.getAsJsonObject().get("TenantId"));
                    return LocalServer.Reply.ok(answer);
                }
            }
            return LocalServer.Reply.ok(result("0", "Unknown school code"));
        });
        server.route("GET " + host + "/login/domains", call -> {
            JsonArray domains = new JsonArray();
            for (JsonObject user : users(server)) {
                if (user.get("UserName").getAsString().equals(call.param("UserName"))) {
                    domains.addAll(user.getAsJsonArray("Domains"));
                }
            }
            JsonObject answer = result("1", null);
            answer.add("UserDomainList", domains);
            return LocalServer.Reply.ok(answer);
        });
        server.route("POST " + host + "/login", call -> {
            JsonObject user = find(server, call.param("UserName"), call.param("Password"), call.param("TenantId"),
                    call.param("DomainName"));
            if (user == null) {
                return LocalServer.Reply.error(401, "Wrong user name or password");
            }
            if (user.has("PasswordExpired") && user.get("PasswordExpired").getAsBoolean()) {
                return LocalServer.Reply.ok(result("2", "Your password has expired"));
            }
            return loggedIn(user);
        });
        server.route("POST " + host + "/login/qrcode", call -> {
            for (JsonObject user : users(server)) {
                if (user.has("QrCode") && user.get("QrCode").getAsString().equals(call.param("QrCode"))) {
                    return loggedIn(user);
                }
            }
            return LocalServer.Reply.ok(result("0", "Unknown QR code"));
        });
        server.route("POST " + host + "/login/face", call -> {
            long face = averageHash(ImageIO.read(new ByteArrayInputStream(
                    Base64.getDecoder().decode(call.param("Image")))));
            for (JsonObject user : users(server)) {
                if (user.has("Face") && user.get("TenantId").getAsString().equals(call.param("TenantId"))
                        && Long.bitCount(face ^ Long.parseUnsignedLong(user.get("Face").getAsString(), 16)) <= 6) {
                    return loggedIn(user);
                }
            }
            return LocalServer.Reply.ok(result("0", "Face not recognised"));
        });
        server.route("POST " + host + "/login/changepassword", call -> {
            JsonObject user = find(server, call.param("UserName"), call.param("OldPassword"), null, null);
            if (user == null) {
                return LocalServer.Reply.error(401, "Wrong user name or password");
            }
            user.addProperty("Password", call.param("NewPassword"));
            user.addProperty("PasswordExpired", false);
            return LocalServer.Reply.ok(status(1));
        });
        server.route("GET " + host + "/user/icons", call -> {
            if (byToken(server, call) == null) {
                return LocalServer.Reply.error(401, "Not signed in");
            }
            JsonArray icons = new JsonArray();
            for (String name : server.data.getAsJsonObject("avatars").keySet()) {
                JsonObject icon = new JsonObject();
                icon.addProperty("url", AVATARS + name + ".png");
                icons.add(icon);
            }
            JsonObject answer = new JsonObject();
            answer.add("icons", icons);
            return LocalServer.Reply.ok(answer);
        });
        server.route("POST " + host + "/user/icon", call -> {
            JsonObject user = byToken(server, call);
            String url = String.valueOf(call.param("url"));
            if (user == null) {
                return LocalServer.Reply.error(401, "Not signed in");
            }
            if (!url.startsWith(AVATARS) || !server.data.getAsJsonObject("avatars")
                    .has(url.substring(AVATARS.length()).replace(".png", ""))) {
                return LocalServer.Reply.error(400, "No such avatar");
            }
            user.getAsJsonObject("UserDetails").addProperty("ProfilePicUrl", url);
            return LocalServer.Reply.ok(status(1));
        });
        // Each avatar is a plain placeholder: a disc in its own colour.
        server.route("GET icons-cdn.example/avatars/{name}", call -> {
            JsonElement colour = server.data.getAsJsonObject("avatars").get(call.pathParams.get(0).replace(".png", ""));
            if (colour == null) {
                return LocalServer.Reply.error(404, "No such avatar");
            }
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(Color.decode(colour.getAsString()));
            graphics.fillOval(0, 0, 64, 64);
            graphics.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return new LocalServer.Reply(200, "image/png", png.toByteArray());
        });
        server.route("GET " + host + "/apps", call -> {
            JsonObject user = byToken(server, call);
            if (user == null) {
                return LocalServer.Reply.error(401, "Not signed in");
            }
            JsonObject apps = new JsonObject();
            apps.add("apps", user.get("apps"));
            return LocalServer.Reply.ok(apps);
        });
    }

    /** The user that the request's "token" header names, or null. */
    static JsonObject byToken(LocalServer server, LocalServer.Call call) {
        String token = call.headers.getFirst("token");
        for (JsonObject user : users(server)) {
            if (user.getAsJsonObject("UserDetails").get("GWSToken").getAsString().equals(token)) {
                return user;
            }
        }
        return null;
    }

    static List<JsonObject> users(LocalServer server) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            users.add(user.getAsJsonObject());
        }
        return users;
    }

    static JsonObject status(int status) {
        JsonObject object = new JsonObject();
        object.addProperty("status", status);
        return object;
    }

    /** A user with this name and password, in the tenant and domain when they are given. */
    private static JsonObject find(LocalServer server, String userName, String password, String tenantId,
                                   String domainName) {
        for (JsonObject user : users(server)) {
            boolean inDomain = domainName == null;
            for (JsonElement domain : user.getAsJsonArray("Domains")) {
                inDomain |= domain.getAsJsonObject().get("DN").getAsString().equals(domainName);
            }
            if (user.get("UserName").getAsString().equals(userName)
                    && user.get("Password").getAsString().equals(password)
                    && (tenantId == null || Objects.equals(tenantId, user.get("TenantId").getAsString()))
                    && inDomain) {
                return user;
            }
        }
        return null;
    }

    /** A successful login of the user: ResultCode 1 with the user's details. */
    private static LocalServer.Reply loggedIn(JsonObject user) {
        JsonObject answer = result("1", null);
        answer.add("UserDetails", user.get("UserDetails"));
        return LocalServer.Reply.ok(answer);
    }

    /**
     * A plain comparison of pictures: one bit for each cell of an 8x8 grey copy, set where the
     * cell is lighter than the mean. Alike pictures differ in few bits.
     */
    private static long averageHash(BufferedImage image) {
        BufferedImage small = new BufferedImage(8, 8, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D graphics = small.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, 0, 0, 8, 8, null);
        graphics.dispose();
        int[] grey = small.getRaster().getPixels(0, 0, 8, 8, (int[]) null);
        long sum = 0;
        for (int value : grey) {
            sum += value;
        }
        long hash = 0;
        for (int i = 0; i < 64; i++) {
            if (grey[i] * 64L > sum) {
                hash |= 1L << i;
            }
        }
        return hash;
    }

    /** A {"ResultCode", "ResultDescription"} answer. */
    private static JsonObject result(String code, String description) {
        JsonObject object = new JsonObject();
        object.addProperty("ResultCode", code);
        if (description != null) {
            object.addProperty("ResultDescription", description);
        }
        return object;
    }
}
