/*
 * Every sign-in route calls notifyStartLogin, sends a Volley request and ends in completeLogin.
 * completeLogin stores the user, fetches and saves the apps, and only then registers the drive
 * managers and calls onLoginCompleted. The password route can chain up to three requests: a domain
 * lookup for unic users or a tenant lookup for a school code, and then the login itself. It pauses
 * for the domain dialog when several domains come back. Its listeners read the userName, password,
 * schoolCode, unic, domainName and rememberPassword fields when replies arrive, so those fields
 * always describe the latest login or autoLogin call. The token routes (QR code, face, Google) and
 * adfsLogin skip the preference handling and go straight to completeLogin.
 */
package com.milanor.launchpad.utils.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.milanor.launchpad.R;
import com.milanor.launchpad.callback.LoginManagerCallback;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.http.ChangePasswordError;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.Urls;
import com.milanor.launchpad.http.parser.AdfsLoginParser;
import com.milanor.launchpad.http.parser.AppsParser;
import com.milanor.launchpad.http.parser.LoginUserParser;
import com.milanor.launchpad.http.parser.SchoolCodeParser;
import com.milanor.launchpad.http.parser.TokenParser;
import com.milanor.launchpad.http.parser.UserDomainsParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.UserManager;
import com.milanor.launchpad.model.apps.AppsManager;
import com.milanor.launchpad.model.apps.AppsResponse;
import com.milanor.launchpad.model.domain.User;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.model.login.AdfsLogin;
import com.milanor.launchpad.model.login.Login;
import com.milanor.launchpad.model.login.SchoolCode;
import com.milanor.launchpad.model.login.Token;
import com.milanor.launchpad.model.login.UserDomainName;
import com.milanor.launchpad.model.login.UserDomains;
import com.milanor.launchpad.utils.business.task.SaveAppsAsyncTask;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.model.callback.AuthenticationCallback;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Signs the user in (password, domain, QR code, face, Google, ADFS) and out. A login stores the
 * user, saves the user's apps and registers the cloud drive and school network managers before
 * the callback hears onLoginCompleted. Remembered credentials are kept in shared preferences for
 * autoLogin.
 */
public class LoginManager {

    private static final String LOGIN_URL = "https://api.launchpad.example/login";
    /**
     * In login, String.format fills the %s with the url-encoded school code or user name.
     */
    private static final String SCHOOL_CODE_URL = "https://api.launchpad.example/login/schoolcode?SchoolCode=%s";
    private static final String DOMAINS_URL = "https://api.launchpad.example/login/domains?UserName=%s";
    private static final String QR_CODE_LOGIN_URL = "https://api.launchpad.example/login/qrcode";
    private static final String FACE_LOGIN_URL = "https://api.launchpad.example/login/face";
    private static final String GOOGLE_LOGIN_URL = "https://api.launchpad.example/login/google";
    private static final String ADFS_LOGIN_URL = "https://launchpad.vendor.example/external/signin/token";
    private static final String APPS_URL = "https://api.launchpad.example/apps";

    /**
     * Result codes arrive as strings and are compared as strings: "1" is success, "2" is a
     * password that must be changed, and anything else is an error carrying the server's
     * description.
     */
    private static final String RESULT_OK = "1";
    private static final String RESULT_PASSWORD_EXPIRED = "2";

    /**
     * passwordLoginCompleted writes these keys and autoLogin reads them back; logout, or a login
     * without remembering, clears the whole file.
     */
    private static final String PREFERENCES = "login";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_SCHOOL_CODE = "school_code";
    private static final String KEY_UNIC = "unic";
    private static final String KEY_DOMAIN_NAME = "domain_name";

    private Context context;
    private RequestQueue requestQueue;
    private DownloadManager downloadManager;
    private UserManager userManager;
    private AppsManager appsManager;
    private HistoryDb historyDb;

    /**
     * May stay null; every notification checks for that first, so the login then runs without
     * reporting.
     */
    private LoginManagerCallback callback;

    // the password login in progress
    private String userName;
    private String password;
    private String schoolCode;
    private boolean unic;
    private String domainName;
    /**
     * login resets this to false; only setRemamberPassword and autoLogin set it true.
     */
    private boolean rememberPassword;

    public LoginManager(Context context, RequestQueue requestQueue, DownloadManager downloadManager,
                        UserManager userManager, AppsManager appsManager, HistoryDb historyDb) {
        this.context = context;
        this.requestQueue = requestQueue;
        this.downloadManager = downloadManager;
        this.userManager = userManager;
        this.appsManager = appsManager;
        this.historyDb = historyDb;
    }

    public void setCallback(LoginManagerCallback callback) {
        this.callback = callback;
    }

    /**
     * Logs in again with the remembered credentials, if any.
     */
    public void autoLogin() {
        SharedPreferences preferences = getPreferences();
        String storedUserName = preferences.getString(KEY_USER_NAME, null);
        String storedPassword = preferences.getString(KEY_PASSWORD, null);
        // With nothing remembered there is no request and no onStartLogin, so the caller hears
        // nothing.
        if (TextUtils.isEmpty(storedUserName) || TextUtils.isEmpty(storedPassword)) {
            return;
        }
        String storedSchoolCode = preferences.getString(KEY_SCHOOL_CODE, null);
        boolean storedUnic = preferences.getBoolean(KEY_UNIC, false);
        String storedDomainName = preferences.getString(KEY_DOMAIN_NAME, null);
        // Without a stored domain, the full route runs again, lookups included. login resets
        // rememberPassword, so the flag is set after login returns. The reply is delivered later,
        // so the flag is in place when passwordLoginCompleted reads it.
        if (storedDomainName == null) {
            login(storedUserName, storedPassword, storedSchoolCode, storedUnic).setRemamberPassword(true, storedUnic);
        } else {
            // the domain was chosen before: no lookup
            userName = storedUserName;
            password = storedPassword;
            schoolCode = storedSchoolCode;
            unic = storedUnic;
            rememberPassword = true;
            // loginWithDomainName sends the login with the stored domain and no tenant id.
            loginWithDomainName(storedDomainName);
        }
    }

    /**
     * Starts a password login: with a school code its tenant is looked up first; a unic login
     * looks up the user's domains and asks for one when there are several.
     */
    public LoginManager login(String userName, String password, String schoolCode, boolean unic) {
        this.userName = userName;
        this.password = password;
        this.schoolCode = schoolCode;
        this.unic = unic;
        // Cleared so that a domain from an earlier login is not sent with this one.
        this.domainName = null;
        this.rememberPassword = false;
        notifyStartLogin();

        // unic takes precedence: when unic is set, a school code is not looked up.
        if (unic) {
            ApiRequest<UserDomains> request = new ApiRequest<>(Request.Method.GET,
                    String.format(DOMAINS_URL, Urls.encode(userName)), new UserDomainsListener(),
                    new UserDomainsParser());
            // Lookups skip Volley's cache, so every attempt asks the server.
            request.setShouldCache(false);
            requestQueue.add(request);
        } else if (!TextUtils.isEmpty(schoolCode)) {
            ApiRequest<SchoolCode> request = new ApiRequest<>(Request.Method.GET,
                    String.format(SCHOOL_CODE_URL, Urls.encode(schoolCode)), new SchoolCodeListener(),
                    new SchoolCodeParser());
            request.setShouldCache(false);
            requestQueue.add(request);
        } else {
            // With neither unic nor a school code, the login goes out at once without a tenant id.
            loginRequest(null);
        }
        // Returned so that autoLogin can chain setRemamberPassword.
        return this;
    }

    public void setRemamberPassword(boolean rememberPassword, boolean unic) {
        this.rememberPassword = rememberPassword;
        // Also replaces unic, which loginRequest reads when it builds the request, after any
        // lookup reply.
        this.unic = unic;
    }

    /**
     * Continues the password login with the domain the user picked.
     */
    public void loginWithDomainName(String domainName) {
        // The user name, password and other fields stay as login or autoLogin set them, so one of
        // those must have run first.
        this.domainName = domainName;
        notifyStartLogin();
        loginRequest(null);
    }

    public void loginWithQrCode(String qrCode) {
        // Token routes never touch the stored credentials, so a remembered password login stays
        // remembered.
        notifyStartLogin();
        ApiRequest<Token> request = new ApiRequest<>(Request.Method.POST, QR_CODE_LOGIN_URL,
                new TokenListener(), new TokenParser());
        requestQueue.add(request.withParam("QrCode", qrCode));
    }

    /**
     * Sends the face picture as a base64 JPEG.
     */
    public void loginWithFace(Bitmap image, String tenantId) {
        notifyStartLogin();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The picture is compressed as JPEG at quality 90 of 100; NO_WRAP gives base64 without
        // line breaks, so it fits in one JSON string.
        image.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        ApiRequest<Token> request = new ApiRequest<>(Request.Method.POST, FACE_LOGIN_URL,
                new TokenListener(), new TokenParser());
        requestQueue.add(request
                .withJsonParam("TenantId", tenantId)
                .withJsonParam("Image", Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)));
    }

    /**
     * Signs in to Google (which also connects Google Drive) and logs in with the id token.
     */
    public void loginWithGoogle(Activity activity) {
        CloudManagerFactory.getCloudManager(Drive.GOOGLE_DRIVE).login(activity, new AuthenticationCallback() {
            @Override
            public void onAuthSucceeded(String... tokens) {
                // onStartLogin fires only after the Google sign-in succeeds, and the first token
                // is sent as the id token.
                notifyStartLogin();
                ApiRequest<Token> request = new ApiRequest<>(Request.Method.POST, GOOGLE_LOGIN_URL,
                        new TokenListener(), new TokenParser());
                requestQueue.add(request.withParam("IdToken", tokens[0]));
            }

            @Override
            public void onAuthenticationFailed() {
                // Wrapped in a VolleyError so the callback handles it like any request failure.
                notifyError(new VolleyError(context.getString(R.string.invalid_cloud_user)));
            }
        });
    }

    /**
     * Exchanges the code the ADFS sign-in page redirects with for the user.
     */
    public void adfsLogin(String code) {
        notifyStartLogin();
        ApiRequest<AdfsLogin> request = new ApiRequest<>(Request.Method.POST, ADFS_LOGIN_URL,
                new AdfsLoginListener(), new AdfsLoginParser());
        requestQueue.add(request.withParam("code", code));
    }

    /**
     * Forgets the user, the remembered credentials, the apps and the history, drops the user's
     * cloud drive and school network managers, and logs out of every connected service.
     */
    public void logout() {
        // No callback is notified. The user, preferences, apps and history are dropped before the
        // drive managers.
        userManager.logoutUser();
        getPreferences().edit().clear().apply();
        appsManager.clearApps();
        historyDb.clearHistory();
        // Registering null removes these two managers, so DrivesFragment stops listing those
        // drives until the next login registers them again.
        CloudManagerFactory.registerCouldManager(Drive.CLOUD_DRIVE, null);
        CloudManagerFactory.registerCouldManager(Drive.SCHOOL_NETWORK, null);
        // Only services whose manager reports a login are logged out.
        for (Drive service : Drive.getManageServices()) {
            if (CloudManagerFactory.getCloudManager(service).isLoggedIn()) {
                CloudManagerFactory.getCloudManager(service).logout();
            }
        }
    }

    /**
     * Sends UserName, Password, and Unic as "true" or "false". TenantId is added only after a
     * school code lookup, and DomainName only when one is set. A non-unic login with a school code
     * thus sends Unic=false plus the looked-up tenant id.
     */
    private void loginRequest(String tenantId) {
        ApiRequest<Login> request = new ApiRequest<>(Request.Method.POST, LOGIN_URL,
                new LoginListener(), new LoginUserParser());
        request.withParam("UserName", userName)
                .withParam("Password", password)
                .withParam("Unic", String.valueOf(unic));
        if (tenantId != null) {
            request.withParam("TenantId", tenantId);
        }
        if (domainName != null) {
            request.withParam("DomainName", domainName);
        }
        requestQueue.add(request);
    }

    private void passwordLoginCompleted(User user) {
        // Copies the chosen domain onto the user before the user is stored.
        user.setUserDomainName(domainName);
        if (rememberPassword) {
            // putString with null removes the key, so a login without a domain stores none, and
            // the next autoLogin takes the full route again.
            getPreferences().edit()
                    .putString(KEY_USER_NAME, userName)
                    .putString(KEY_PASSWORD, password)
                    .putString(KEY_SCHOOL_CODE, schoolCode)
                    .putBoolean(KEY_UNIC, unic)
                    .putString(KEY_DOMAIN_NAME, domainName)
                    .apply();
        } else {
            // Without remembering, any earlier remembered login is forgotten as well.
            getPreferences().edit().clear().apply();
        }
        completeLogin(user);
    }

    /**
     * Stores the user, then loads and saves the user's apps; the login completes once they are
     * saved.
     */
    private void completeLogin(final User user) {
        // The user is set before the apps request, and onErrorResponse logs it out again if that
        // request fails, so a failed login does not leave a stored user.
        userManager.setUser(user);
        ApiRequest<AppsResponse> request = new ApiRequest<>(Request.Method.GET, APPS_URL,
                new RequestListener<AppsResponse>() {
                    @Override
                    public void onResponse(AppsResponse response) {
                        // onPostExecute runs on the main thread once the apps are saved, so the
                        // managers are registered and onLoginCompleted fires only after saving is
                        // done.
                        new SaveAppsAsyncTask(appsManager, response) {
                            @Override
                            protected void onPostExecute(Void result) {
                                registerCloudManagers(user.getGWSToken());
                                if (callback != null) {
                                    callback.onLoginCompleted();
                                }
                            }
                        }.execute();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        userManager.logoutUser();
                        notifyError(error);
                    }
                }, new AppsParser());
        // Not cached, so each login fetches the apps afresh.
        request.withAuth().setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * The same managers LaunchpadApp registers for a user logged in at start-up.
     */
    private void registerCloudManagers(String gwsToken) {
        // Both managers share the queue, download manager and token; they differ in the location
        // constant and in the enabled flag read from a boolean resource.
        CloudManagerFactory.registerCouldManager(Drive.CLOUD_DRIVE,
                new CloudDriveManager(requestQueue, downloadManager, gwsToken, CloudDriveManager.LOCATION_CLOUD,
                        context.getResources().getBoolean(R.bool.cloud_drive_enabled)));

        CloudManagerFactory.registerCouldManager(Drive.SCHOOL_NETWORK,
                new CloudDriveManager(requestQueue, downloadManager, gwsToken, CloudDriveManager.LOCATION_MAPPED,
                        context.getResources().getBoolean(R.bool.school_network_enabled)));
    }

    private SharedPreferences getPreferences() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private void notifyStartLogin() {
        if (callback != null) {
            callback.onStartLogin();
        }
    }

    private void notifyError(VolleyError error) {
        if (callback != null) {
            callback.onLoginError(error);
        }
    }

    private class SchoolCodeListener implements RequestListener<SchoolCode> {

        @Override
        public void onResponse(SchoolCode response) {
            if (RESULT_OK.equals(response.getResultCode())) {
                // On success, the looked-up tenant id is passed to the login request.
                loginRequest(response.getTenantId());
            } else {
                notifyError(new VolleyError(response.getResultDescription()));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            notifyError(error);
        }
    }

    private class UserDomainsListener implements RequestListener<UserDomains> {

        @Override
        public void onResponse(UserDomains response) {
            if (!RESULT_OK.equals(response.getResultCode())) {
                notifyError(new VolleyError(response.getResultDescription()));
                return;
            }
            List<UserDomainName> domains = response.getUserDomainLists();
            // Several domains pause the login until the user's choice reaches loginWithDomainName;
            // without a callback, it stays paused. A single domain is used directly, and none
            // leaves domainName null, so no DomainName is sent.
            if (domains.size() > 1) {
                if (callback != null) {
                    callback.showDomainNameDialog(domains);
                }
            } else {
                domainName = domains.isEmpty() ? null : domains.get(0).getDomainName();
                loginRequest(null);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            notifyError(error);
        }
    }

    private class LoginListener implements RequestListener<Login> {

        @Override
        public void onResponse(Login response) {
            if (RESULT_OK.equals(response.getResultCode())) {
                passwordLoginCompleted(response.getUser());
            } else if (RESULT_PASSWORD_EXPIRED.equals(response.getResultCode())) {
                // An expired password becomes a ChangePasswordError, so the callback can tell it
                // apart from other failures.
                notifyError(new ChangePasswordError(response.getResultDescription()));
            } else {
                notifyError(new VolleyError(response.getResultDescription()));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            notifyError(error);
        }
    }

    /**
     * Token logins (QR code, face, Google) answer with the user.
     */
    private class TokenListener implements RequestListener<Token> {

        @Override
        public void onResponse(Token response) {
            if (RESULT_OK.equals(response.getResultCode())) {
                completeLogin(response.getUser());
            } else {
                notifyError(new VolleyError(response.getResultDescription()));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            notifyError(error);
        }
    }

    private class AdfsLoginListener implements RequestListener<AdfsLogin> {

        @Override
        public void onResponse(AdfsLogin response) {
            // Only RESPONSE_FAILED counts as failure; every other status completes the login with
            // the returned user.
            if (response.getStatus() == ApiRequest.RESPONSE_FAILED) {
                notifyError(new VolleyError(response.getResponseMessage()));
            } else {
                completeLogin(response.getUser());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            notifyError(error);
        }
    }
}
