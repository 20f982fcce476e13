// Stand-in for the Microsoft Live SDK, written for this project: the sign-in part. No sign-in page is shown: login
// always succeeds with a session holding locally made tokens, and its refresh token is kept so initialize can
// answer with a session again later. Listeners are called on the main thread.
package com.microsoft.live;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class LiveAuthClient {

    private static final String PREFERENCES_NAME = "com.microsoft.live";
    private static final String REFRESH_TOKEN_KEY = "refresh_token";
    private static final long SESSION_LIFETIME_MILLIS = 60 * 60 * 1000L;

    private final SharedPreferences preferences;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LiveAuthClient(Context context, String clientId) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Answers with a new session for the refresh token kept by the last login, or with no session
     * (NOT_CONNECTED) when there was none or it was logged out. The refresh token passed in is not
     * checked by this stand-in.
     */
    public void initialize(Iterable<String> scopes, LiveAuthListener listener, Object userState, String refreshToken) {
        String storedRefreshToken = preferences.getString(REFRESH_TOKEN_KEY, null);
        if (storedRefreshToken == null) {
            complete(listener, LiveStatus.NOT_CONNECTED, null, userState);
        } else {
            complete(listener, LiveStatus.CONNECTED, newSession(storedRefreshToken), userState);
        }
    }

    public void login(Activity activity, Iterable<String> scopes, LiveAuthListener listener) {
        String refreshToken = UUID.randomUUID().toString();
        preferences.edit().putString(REFRESH_TOKEN_KEY, refreshToken).apply();
        complete(listener, LiveStatus.CONNECTED, newSession(refreshToken), null);
    }

    public void logout(LiveAuthListener listener) {
        preferences.edit().remove(REFRESH_TOKEN_KEY).apply();
        complete(listener, LiveStatus.UNKNOWN, null, null);
    }

    private static LiveConnectSession newSession(String refreshToken) {
        return new LiveConnectSession(UUID.randomUUID().toString(), refreshToken,
                System.currentTimeMillis() + SESSION_LIFETIME_MILLIS);
    }

    private void complete(final LiveAuthListener listener, final LiveStatus status,
                          final LiveConnectSession session, final Object userState) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthComplete(status, session, userState);
            }
        });
    }
}
