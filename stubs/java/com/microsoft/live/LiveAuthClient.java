// Stand-in for the Microsoft Live SDK, written for this project: the sign-in part. No sign-in page is shown: login
// asks the token endpoint (https://login.live.com/oauth20_token.srf, which the local server answers) for the tokens
// of a new account, and initialize renews a session there from a refresh token; logout ends the last session given
// out. The SDK stores no tokens of its own: its caller keeps the refresh token. Listeners are called on the main thread.
package com.microsoft.live;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LiveAuthClient {

    private static final String TOKEN_URL = "https://login.live.com/oauth20_token.srf";

    private final String clientId;
    private LiveConnectSession session;

    public LiveAuthClient(Context context, String clientId) {
        this.clientId = clientId;
    }

    /**
     * Answers with a new session for the refresh token, or with no session (NOT_CONNECTED) when
     * there is none.
     */
    public void initialize(Iterable<String> scopes, LiveAuthListener listener, Object userState, String refreshToken) {
        if (refreshToken == null) {
            complete(listener, LiveStatus.NOT_CONNECTED, null, userState);
        } else {
            requestTokens("&grant_type=refresh_token&refresh_token=" + Uri.encode(refreshToken), scopes, listener, userState);
        }
    }

    public void login(Activity activity, Iterable<String> scopes, LiveAuthListener listener) {
        requestTokens("", scopes, listener, null);
    }

    public void logout(LiveAuthListener listener) {
        if (session != null) {
            session.expire();
        }
        complete(listener, LiveStatus.UNKNOWN, null, null);
    }

    private void requestTokens(final String grant, final Iterable<String> scopes, final LiveAuthListener listener,
                               final Object userState) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        LiveConnectClient.EXECUTOR.execute(() -> {
            LiveConnectSession tokens = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(TOKEN_URL).openConnection();
                connection.setRequestMethod("POST");
                String form = "client_id=" + Uri.encode(clientId) + "&scope=" + Uri.encode(TextUtils.join(" ", scopes)) + grant;
                LiveOperation operation = new LiveOperation();
                if (LiveConnectClient.exchange(connection, new ByteArrayInputStream(form.getBytes(StandardCharsets.UTF_8)),
                        "application/x-www-form-urlencoded", null, operation) == null) {
                    JSONObject answer = operation.getResult();
                    tokens = new LiveConnectSession(answer.getString("access_token"), answer.getString("refresh_token"),
                            System.currentTimeMillis() + answer.getLong("expires_in") * 1000);
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            final LiveConnectSession result = tokens;
            mainHandler.post(() -> {
                if (result == null) {
                    listener.onAuthError(new LiveAuthException(), userState);
                } else {
                    session = result;
                    listener.onAuthComplete(LiveStatus.CONNECTED, result, userState);
                }
            });
        });
    }

    private void complete(final LiveAuthListener listener, final LiveStatus status,
                          final LiveConnectSession session, final Object userState) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuthComplete(status, session, userState));
    }
}
