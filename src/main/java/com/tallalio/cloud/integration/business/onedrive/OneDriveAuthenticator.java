/*
 * Wraps the Live SDK sign-in for OneDrive and keeps the refresh token in the app's default
 * SharedPreferences, so a later instance can sign in silently. The constructor picks a token and
 * starts a silent initialize, while login() starts an interactive sign-in. Both hand their result
 * to the same inner listener. On success the listener creates the shared LiveConnectClient, stores
 * the session's refresh token, posts an authentication event and notifies any callback. isLoggedIn
 * and getLiveConnectClient only see a client after that listener has run, and instances are made
 * through the Builder.
 */
package com.tallalio.cloud.integration.business.onedrive;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.microsoft.live.LiveAuthClient;
import com.microsoft.live.LiveAuthException;
import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveStatus;
import com.tallalio.cloud.integration.business.EventBusManager;
import com.tallalio.cloud.integration.business.base.CloudAuthenticator;
import com.tallalio.cloud.integration.model.callback.AuthenticationCallback;
import com.tallalio.cloud.integration.model.event.OneDriveAuthenticationEvent;

import java.util.Arrays;

public class OneDriveAuthenticator implements CloudAuthenticator {

    /**
     * Preference key for the refresh token: the constructor and onAuthComplete write it, and
     * logout removes it.
     */
    private static final String ONEDRIVE_REFRESH_TOKEN_KEY = "onedrive_refresh_token";
    private Context context;
    private LiveAuthClient liveAuthClient;
    /**
     * Stays null until a listener receives a non-null session, so isLoggedIn is false and
     * getLiveConnectClient returns null before then.
     */
    private LiveConnectClient liveConnectClient;

    /**
     * The same scope list is sent on the silent initialize and on the interactive login.
     */
    private static final Iterable<String> SCOPES = Arrays.asList("wl.signin", "wl.basic", "wl.skydrive_update",
            "wl.skydrive");

    private OneDriveAuthenticator(Context context, String clientId, String refreshToken) {
        this.context = context;

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A supplied non-empty token wins and overwrites the stored one. A null or empty token
        // falls back to the stored value, which itself may be null.
        if (TextUtils.isEmpty(refreshToken)) {
            refreshToken = sharedPreferences.getString(ONEDRIVE_REFRESH_TOKEN_KEY, null);
        } else {
            sharedPreferences.edit().putString(ONEDRIVE_REFRESH_TOKEN_KEY, refreshToken).apply();
        }

        liveAuthClient = new LiveAuthClient(context, clientId);
        // This listener has no callback, so a silent sign-in shows up only as the client being set
        // and the event being posted.
        liveAuthClient.initialize(SCOPES, new OneDriveAuthListener(context), null, refreshToken);
    }

    @Override
    public void login(final Activity activity, final AuthenticationCallback callback) {
        // Unlike the constructor's listener, this one carries the caller's callback, so success or
        // failure is reported back.
        liveAuthClient.login(activity, SCOPES, new OneDriveAuthListener(context, callback));
    }

    @Override
    public void logout() {
        liveAuthClient.logout(null);
        // Removing the stored token keeps the next constructor from reusing it for a silent
        // sign-in.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(ONEDRIVE_REFRESH_TOKEN_KEY).apply();
    }

    @Override
    public boolean isLoggedIn() {
        // True only when a client exists and its session is present and not yet expired.
        return liveConnectClient != null && liveConnectClient.getSession() != null
                && !liveConnectClient.getSession().isExpired();
    }

    /**
     * Package-private accessor used by OneDriveManager; it returns null until authentication has
     * completed.
     */
    LiveConnectClient getLiveConnectClient() {
        return liveConnectClient;
    }

    /**
     * A non-static inner class, so it can assign the outer liveConnectClient.
     */
    private class OneDriveAuthListener implements LiveAuthListener {

        private Context context;
        private AuthenticationCallback callback;

        OneDriveAuthListener(Context context) {
            this(context, null);
        }

        OneDriveAuthListener(Context context, AuthenticationCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onAuthComplete(LiveStatus liveStatus, LiveConnectSession liveConnectSession, Object userState) {
            // A completion without a session counts as a failure for the callback and leaves the
            // client unchanged.
            if (liveConnectSession != null) {
                liveConnectClient = new LiveConnectClient(liveConnectSession);
                // Stores the refresh token of the new session, so the next silent initialize uses
                // the latest one.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putString(ONEDRIVE_REFRESH_TOKEN_KEY, liveConnectSession.getRefreshToken()).apply();
                EventBusManager.getInstance().post(new OneDriveAuthenticationEvent(liveConnectClient));

                if (callback != null) {
                    callback.onAuthSucceeded(liveConnectSession.getAccessToken(),
                            liveConnectSession.getRefreshToken());
                }
            } else if (callback != null) {
                callback.onAuthenticationFailed();
            }
        }

        @Override
        public void onAuthError(LiveAuthException exception, Object userState) {
            // An error only reaches the callback; the stored token and any existing client stay as
            // they were.
            exception.printStackTrace();

            if (callback != null) {
                callback.onAuthenticationFailed();
            }
        }
    }

    /**
     * Builder class for creating a {@link OneDriveAuthenticator} object.
     */
    public static class Builder {

        private String refreshToken;
        private Context context;
        private String clientId;

        public Builder(Context context, String clientId) {
            this.context = context;
            this.clientId = clientId;
        }

        /**
         * Optional; if it is never set, the constructor falls back to the stored token.
         */
        public Builder setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        /**
         * Create a new {@link OneDriveAuthenticator} object.
         *
         * @return a new {@link OneDriveAuthenticator} object
         */
        public OneDriveAuthenticator build() {
            return new OneDriveAuthenticator(context, clientId, refreshToken);
        }
    }
}
