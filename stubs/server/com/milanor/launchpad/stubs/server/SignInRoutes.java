/*
 * Endpoints of the local server (see LocalServer) for signing in through others: the school's
 * ADFS page and its token exchange, and a stand-in for Google's sign-in (authorization page and
 * token endpoint, which signs in the first Google account of the data file and refreshes access
 * tokens) with the launchpad's login by Google token. GoogleDriveRoutes asks it whose access token
 * a request carries.
 */
package com.milanor.launchpad.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class SignInRoutes {
    /** Codes and tokens handed out, and whom they stand for. */
    private static final Map<String, JsonObject> ADFS_CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> GOOGLE_CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> GOOGLE_ID_TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> GOOGLE_ACCESS_TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, String> GOOGLE_REFRESH_TOKENS = new ConcurrentHashMap<>();

    private SignInRoutes() {
    }

    static void register(LocalServer server) {
        String adfs = "launchpad.vendor.example/external/signin";
        // The ADFS page asks for HTTP authentication, then redirects with a one-time code.
        server.route("GET " + adfs + "/saml/{adfsCode}", call -> {
            String authorization = String.valueOf(call.headers.getFirst("Authorization"));
            if (authorization.startsWith("Basic ")) {
                String[] credentials = new String(Base64.getDecoder().decode(authorization.substring(6)),
                        StandardCharsets.UTF_8).split(":", 2);
                for (JsonObject user : LoginRoutes.users(server)) {
                    if (user.get("UserName").getAsString().equals(credentials[0])
                            && user.get("Password").getAsString().equals(credentials[1])) {
                        String code = UUID.randomUUID().toString();
                        ADFS_CODES.put(code, user);
                        return LocalServer.Reply.redirect("https://" + adfs + "/complete?code=" + code);
                    }
                }
            }
            LocalServer.Reply reply = LocalServer.Reply.error(401, "Sign in to " + call.pathParams.get(0));
            reply.headers.put("WWW-Authenticate", "Basic realm=\"ADFS\"");
            return reply;
        });
        server.route("POST " + adfs + "/token", call -> {
            JsonObject user = ADFS_CODES.remove(String.valueOf(call.param("code")));
            JsonObject answer = LoginRoutes.status(user == null ? 0 : 1);
            if (user == null) {
                JsonObject description = new JsonObject();
                description.addProperty("response", "This sign-in is not valid any more");
                answer.add("ResultDescription", description);
                return LocalServer.Reply.ok(answer);
            }
            JsonObject userDetails = user.getAsJsonObject("UserDetails");
            JsonObject details = new JsonObject();
            details.add("gwstoken", userDetails.get("GWSToken"));
            details.add("twstoken", userDetails.get("TWSToken"));
            details.add("twsurl", userDetails.get("TWSUrl"));
            details.add("UserId", userDetails.get("UserId"));
            details.add("TenantId", userDetails.get("TenantId"));
            details.add("BuildingId", userDetails.get("BuildingId"));
            details.add("DisplayName", userDetails.get("UserDisplayName"));
            // as the password login's UserDetails, no ImagePath for a user without a picture
            if (userDetails.has("ProfilePicUrl")) {
                details.add("ImagePath", userDetails.get("ProfilePicUrl"));
            }
            answer.add("details", details);
            return LocalServer.Reply.ok(answer);
        });

        JsonObject google = server.data.getAsJsonObject("google");
        // Unlike Google's page, which has the user sign in and consent, this one checks only
        // client_id and response_type, ignores the redirect URI's registration and any scope, and
        // redirects at once with a code for the data file's first account; it also sends no state
        // parameter back, which Google returns to the caller.
        server.route("GET accounts.google.com/o/oauth2/auth", call -> {
            if (!google.get("client_id").getAsString().equals(call.param("client_id"))
                    || !"code".equals(call.param("response_type"))) {
                return LocalServer.Reply.error(400, "invalid_request");
            }
            String code = UUID.randomUUID().toString();
            GOOGLE_CODES.put(code + " " + call.param("redirect_uri"),
                    google.getAsJsonArray("accounts").get(0).getAsString());
            return LocalServer.Reply.redirect(call.param("redirect_uri") + "?code="
                    + URLEncoder.encode(code, StandardCharsets.UTF_8));
        });
        server.route("POST accounts.google.com/o/oauth2/token", call -> {
            boolean refresh = "refresh_token".equals(call.param("grant_type"));
            String account = refresh ? GOOGLE_REFRESH_TOKENS.get(String.valueOf(call.param("refresh_token")))
                    : GOOGLE_CODES.remove(call.param("code") + " " + call.param("redirect_uri"));
            if (account == null || !google.get("client_secret").getAsString().equals(call.param("client_secret"))) {
                JsonObject error = new JsonObject();
                error.addProperty("error", "invalid_grant");
                return LocalServer.Reply.json(400, error);
            }
            JsonObject tokens = new JsonObject();
            String accessToken = UUID.randomUUID().toString();
            GOOGLE_ACCESS_TOKENS.put(accessToken, account);
            tokens.addProperty("access_token", accessToken);
            tokens.addProperty("token_type", "Bearer");
            // Google's access tokens stop working after expires_in seconds, but these are never
            // removed from GOOGLE_ACCESS_TOKENS, so they keep working while the JVM runs.
            tokens.addProperty("expires_in", 3600);
            if (!refresh) {
                String refreshToken = UUID.randomUUID().toString();
                GOOGLE_REFRESH_TOKENS.put(refreshToken, account);
                // Google's id_token is a signed JWT carrying the account's claims; this one is a
                // random UUID that only the login/google route can resolve, through
                // GOOGLE_ID_TOKENS.
                String idToken = UUID.randomUUID().toString();
                GOOGLE_ID_TOKENS.put(idToken, account);
                tokens.addProperty("refresh_token", refreshToken);
                tokens.addProperty("id_token", idToken);
            }
            return LocalServer.Reply.ok(tokens);
        });
        server.route("POST api.launchpad.example/login/google", call -> {
            String account = GOOGLE_ID_TOKENS.get(String.valueOf(call.param("IdToken")));
            for (JsonObject user : LoginRoutes.users(server)) {
                JsonElement userAccount = user.get("GoogleAccount");
                if (userAccount != null && userAccount.getAsString().equals(account)) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("ResultCode", "1");
                    answer.add("UserDetails", user.get("UserDetails"));
                    return LocalServer.Reply.ok(answer);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("ResultCode", "0");
            answer.addProperty("ResultDescription", "No launchpad account for this Google account");
            return LocalServer.Reply.ok(answer);
        });
    }

    /** The Google account an access token was handed out for, or null. */
    static String googleAccount(String accessToken) {
        return accessToken == null ? null : GOOGLE_ACCESS_TOKENS.get(accessToken);
    }
}
