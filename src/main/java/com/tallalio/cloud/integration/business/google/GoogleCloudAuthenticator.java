/*
 * Runs Google's OAuth 2.0 authorization-code sign-in for the Drive and profile scopes and keeps
 * the resulting refresh and access tokens in the app's default shared preferences. Construction
 * loads client secrets from a raw resource and builds the code flow and the local redirect server.
 * It then gets a credential from preferences, or from tokens given to the Builder, or by
 * exchanging a given authorization code. login registers on the event bus and runs a task that
 * starts the server and offers the consent URL to a chooser; the GoogleAuthorizationEvent handler
 * then exchanges the returned code through AccessTokenTask. isLoggedIn only checks whether a
 * credential is held in memory.
 */
package com.tallalio.cloud.integration.business.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.annotation.RawRes;
import android.text.TextUtils;
import android.util.Pair;

import com.google.api.client.auth.oauth2.AuthorizationCodeResponseUrl;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeRequestUrl;
import com.google.api.client.googleapis.auth.oauth2.GoogleClientSecrets;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.apache.ApacheHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.common.eventbus.Subscribe;
import com.tallalio.cloud.integration.business.EventBusManager;
import com.tallalio.cloud.integration.business.base.CloudAuthenticator;
import com.tallalio.cloud.integration.business.google.receiver.GoogleLocalServer;
import com.tallalio.cloud.integration.model.callback.AuthenticationCallback;
import com.tallalio.cloud.integration.model.event.GoogleAuthorizationEvent;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GoogleCloudAuthenticator implements CloudAuthenticator {

    /**
     * Sent as the approval prompt parameter of every authorization URL built from the flow.
     */
    private static final String APPROVAL_PROMPT = "auto";
    private static final String PROFILE = "profile";

    /**
     * Both keys must hold non-empty values for a stored credential to be restored, and logout
     * removes both.
     */
    private static final String REFRESH_TOKEN_KEY = "google_refresh_token";
    private static final String ACCESS_TOKEN_KEY = "google_access_token";

    /**
     * Shared by the code flow and by every credential from createCredential, so all token requests
     * use one transport and one JSON parser.
     */
    static final JsonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();
    static HttpTransport HTTP_TRANSPORT = new ApacheHttpTransport();
    /**
     * Filled once in the static block below: full Drive access plus the basic profile scope.
     */
    private static List<String> SCOPES = new ArrayList<>();

    static {
        SCOPES.add("https://www.googleapis.com/auth/drive");
        SCOPES.add(PROFILE);
    }

    private Context context;
    private GoogleAuthorizationCodeFlow flow;
    private GoogleLocalServer googleServer;
    /**
     * Set only by login; while it is null, the outcome of an exchange started by the constructor
     * is reported to no one.
     */
    private AuthenticationCallback authenticationCallback;
    /**
     * In-memory login state: assigned by the constructor and storeCredential, and cleared by
     * logout.
     */
    private Credential credential;
    private String clientId;

    /**
     * Order of precedence: stored preferences first, then Builder tokens, then the authorization
     * code. If loading the secrets throws IOException, the trace is printed and flow, googleServer
     * and clientId stay null.
     */
    private GoogleCloudAuthenticator(Context context, @RawRes int clientJsonId, String authorizationCode, String refreshToken, String accessToken) {
        this.context = context;
        try {
            GoogleClientSecrets clientSecrets = GoogleClientSecrets.load(
                    JSON_FACTORY, new InputStreamReader(context.getResources().openRawResource(clientJsonId)));

            flow =
                    new GoogleAuthorizationCodeFlow.Builder(
                            HTTP_TRANSPORT, JSON_FACTORY, clientSecrets, SCOPES)
                            .setApprovalPrompt(APPROVAL_PROMPT)
                            .build();

            googleServer = new GoogleLocalServer.Builder()
                    .build();

            credential = getStoredCredentials(clientSecrets);

            if (credential == null) {
                // Tokens are used only as a pair: a refresh token given without an access token
                // falls through to the authorization code branch.
                if (!TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(accessToken)) {
                    credential = createCredential(clientSecrets, refreshToken, accessToken);
                    // Persisting here means the next construction restores from preferences and
                    // ignores the Builder values.
                    storeCredential(credential);
                } else if (!TextUtils.isEmpty(authorizationCode)) {
                    // The exchange is asynchronous, so isLoggedIn stays false after the
                    // constructor returns until the task's success callback stores the credential.
                    authenticate(authorizationCode);
                }
            }

            clientId = clientSecrets.getDetails().getClientId();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(Activity activity, AuthenticationCallback authenticationCallback) {
        this.authenticationCallback = authenticationCallback;
        // Registered before the task starts, so the instance can receive the
        // GoogleAuthorizationEvent that carries the redirect.
        EventBusManager.getInstance().register(this);
        // The Activity serves as the Context that launches the chooser.
        new AuthenticationUrlTask(activity, flow, googleServer, authenticationCallback).execute();
    }

    @Override
    public void logout() {
        // Cleared in memory first so isLoggedIn is false at once; apply writes the removals to
        // disk asynchronously.
        credential = null;
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(REFRESH_TOKEN_KEY)
                .remove(ACCESS_TOKEN_KEY)
                .apply();
    }

    @Override
    public boolean isLoggedIn() {
        return credential != null;
    }

    @Subscribe
    public void onEvent(GoogleAuthorizationEvent event) {
        // Unregistering first means each login handles at most one event; a later login registers
        // again.
        EventBusManager.getInstance().unregister(this);
        AuthorizationCodeResponseUrl responseUrl = event.getAuthorizationCodeResponseUrl();
        // With an empty code the server is stopped here; when a code is present, the exchange
        // callbacks stop it instead.
        if (!TextUtils.isEmpty(responseUrl.getCode())) {
            authenticate(responseUrl.getCode());
        } else {
            googleServer.stop();
            if (authenticationCallback != null) {
                authenticationCallback.onAuthenticationFailed();
            }
        }
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Package-private; null until a credential is restored, passed in or obtained by an exchange.
     */
    Credential getCredential() {
        return credential;
    }

    /**
     * The anonymous callback runs on the main thread from onPostExecute. Both branches stop the
     * local server, and on success the tokens are persisted before the caller gets the id token
     * and token strings.
     */
    private void authenticate(String code) {
        new AccessTokenTask(flow, googleServer, code, new GoogleAuthenticationCallback() {
            @Override
            public void onAuthenticationFailed() {
                googleServer.stop();
                if (authenticationCallback != null) {
                    authenticationCallback.onAuthenticationFailed();
                }
            }

            @Override
            public void onAuthSucceeded(String idToken, Credential credential) {
                storeCredential(credential);
                googleServer.stop();
                if (authenticationCallback != null) {
                    authenticationCallback.onAuthSucceeded(idToken, credential.getAccessToken(), credential.getRefreshToken());
                }
            }
        }).execute();
    }

    /**
     * Returns null unless both preference values are non-empty strings.
     */
    private Credential getStoredCredentials(GoogleClientSecrets googleClientSecrets) {

        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        String storedRefreshToken = sharedPreference.getString(REFRESH_TOKEN_KEY, null);
        String storedAccessToken = sharedPreference.getString(ACCESS_TOKEN_KEY, null);

        if (!TextUtils.isEmpty(storedRefreshToken) && !TextUtils.isEmpty(storedAccessToken)) {
            return createCredential(googleClientSecrets, storedRefreshToken, storedAccessToken);
        }

        return null;
    }

    /**
     * If the credential has no refresh token, null is stored, and getStoredCredentials will not
     * restore it on the next construction.
     */
    private void storeCredential(Credential credential) {
        this.credential = credential;
        SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreference.edit()
                .putString(REFRESH_TOKEN_KEY, credential.getRefreshToken())
                .putString(ACCESS_TOKEN_KEY, credential.getAccessToken())
                .apply();
    }

    /**
     * Transport, JSON factory and client secrets let the library credential refresh its access
     * token using the refresh token.
     */
    private GoogleCredential createCredential(GoogleClientSecrets googleClientSecrets, String refreshToken, String accessToken) {
        return new GoogleCredential.Builder()
                .setJsonFactory(JSON_FACTORY)
                .setTransport(HTTP_TRANSPORT)
                .setClientSecrets(googleClientSecrets)
                .build()
                .setRefreshToken(refreshToken)
                .setAccessToken(accessToken);
    }

    /**
     * The AsyncTask parameters are unused; every input arrives through the constructor.
     */
    private static class AccessTokenTask extends AsyncTask<String, Void, Pair<String, Credential>> {

        private GoogleAuthorizationCodeFlow flow;
        private GoogleLocalServer googleServer;
        private String authorizationCode;
        private GoogleAuthenticationCallback callback;

        AccessTokenTask(GoogleAuthorizationCodeFlow flow, GoogleLocalServer googleServer, String authorizationCode, GoogleAuthenticationCallback callback) {
            this.flow = flow;
            this.googleServer = googleServer;
            this.authorizationCode = authorizationCode;
            this.callback = callback;
        }

        @Override
        protected Pair<String, Credential> doInBackground(String... params) {
            Pair<String, Credential> result = null;
            try {
                // The redirect URI is read from the same local server that supplied the
                // authorization URL, so both requests send the same value.
                GoogleTokenResponse tokenResponse = flow.newTokenRequest(authorizationCode).setRedirectUri(googleServer.getRedirectUri()).execute();
                // A null user id is passed to the flow, and the Pair carries the id token
                // alongside the credential.
                result = Pair.create(tokenResponse.getIdToken(), flow.createAndStoreCredential(tokenResponse, null));

            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null result signals failure to onPostExecute.
            return result;
        }

        @Override
        protected void onPostExecute(Pair<String, Credential> result) {
            if (callback != null) {
                if (result != null) {
                    callback.onAuthSucceeded(result.first, result.second);
                } else {
                    callback.onAuthenticationFailed();
                }
            }
        }
    }

    /**
     * Builds the consent URL off the main thread and launches a viewer for it on the main thread.
     */
    private static class AuthenticationUrlTask extends AsyncTask<Void, Void, String> {

        private GoogleAuthorizationCodeFlow flow;
        private GoogleLocalServer googleServer;
        private AuthenticationCallback callback;
        private Context context;

        private AuthenticationUrlTask(Context context, GoogleAuthorizationCodeFlow flow, GoogleLocalServer googleServer, AuthenticationCallback callback) {
            this.context = context;
            this.flow = flow;
            this.googleServer = googleServer;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Void... params) {
            // The server is started here and left running; it is stopped in onEvent or in the
            // exchange callbacks.
            googleServer.start();
            GoogleAuthorizationCodeRequestUrl urlBuilder = flow.newAuthorizationUrl().setRedirectUri(googleServer.getRedirectUri());
            return urlBuilder.build();
        }

        @Override
        protected void onPostExecute(String url) {
            // An empty URL skips the launch and reports failure through the caller's callback, if
            // one was given.
            if (!TextUtils.isEmpty(url)) {
                // A chooser with no title lets the user pick which app opens the consent page.
                context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)),null));
            } else if (callback != null) {
                callback.onAuthenticationFailed();
            }
        }
    }

    /**
     * Internal counterpart of AuthenticationCallback that passes the whole Credential, so the
     * outer class can store it.
     */
    private interface GoogleAuthenticationCallback {
        void onAuthSucceeded(String idToken, Credential credential);
        void onAuthenticationFailed();
    }

    /**
     * Only the context and the raw resource id of the client secrets JSON are required; the
     * optional values feed the constructor's precedence order.
     */
    public static class Builder {

        private Context context;
        private int clientJsonId;
        private String authorizationCode;
        private String refreshToken;
        private String accessToken;

        public Builder(Context context, @RawRes int clientJsonId) {
            this.context = context;
            this.clientJsonId = clientJsonId;
        }

        public Builder setAuthorizationCode(String code) {
            authorizationCode = code;
            return this;
        }

        public Builder setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        /**
         * Each build reloads the secrets, reads preferences and may start a token exchange.
         */
        public GoogleCloudAuthenticator build() {
            return new GoogleCloudAuthenticator(context, clientJsonId, authorizationCode, refreshToken, accessToken);
        }
    }
}
