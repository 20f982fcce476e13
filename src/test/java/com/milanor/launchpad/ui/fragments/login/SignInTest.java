/*
 * Tests ADFS and Google sign-in from the login screen, with the test playing the browser: it calls
 * the WebView client's callbacks itself and makes the HTTP requests a browser would send to the
 * local server. On the ADFS path, the HTTP challenge goes to a Browser, the LoginDialog's
 * credentials reach Browser.proceed, which keeps the server's redirect, and that redirect is fed
 * to shouldOverrideUrlLoading before the RESULT_OK is handed back to the login screen. On the
 * Google path, the authorization URL is read from the chooser intent and its redirect is followed
 * by hand.
 */
package com.milanor.launchpad.ui.fragments.login;

import static com.milanor.launchpad.AppDriver.click;
import static com.milanor.launchpad.AppDriver.nextStarted;
import static com.milanor.launchpad.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.MainMenuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** ADFS and Google sign-in from the login screen; the test plays the browser's part. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }


    /**
     * The ADFS screen loads the SAML sign-in page. A Basic-auth challenge opens a LoginDialog, and
     * its credentials lead to a redirect that ends the screen with RESULT_OK and starts the main
     * menu.
     */
    @Test
    public void adfsSignInAnswersTheHttpChallengeAndLogsIn() throws IOException {
        AppCompatActivity login = (AppCompatActivity) AppDriver.start();
        click(login, R.id.adfs_login);
        // Kept so that the ADFS screen's result can later be delivered to the login screen for
        // this request.
        Intent adfsIntent = shadowOf(login).peekNextStartedActivity();
        AppCompatActivity adfs = (AppCompatActivity) AppDriver.follow(login);
        WebView webView = adfs.findViewById(R.id.web_view);
        String page = shadowOf(webView).getLastLoadedUrl();
        assertEquals("https://launchpad.vendor.example/external/signin/saml/cksd", page);

        WebViewClient client = shadowOf(webView).getWebViewClient();
        Browser browser = new Browser(page);
        // The test relies on the dialog's OK passing the typed credentials to this Browser's
        // proceed, which fills browser.redirect for use below.
        client.onReceivedHttpAuthRequest(webView, browser, "launchpad.vendor.example", "ADFS");
        AppDriver.idle();
        AlertDialog dialog = (AlertDialog) ((LoginDialog) dialogOf(adfs)).getDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.username)).setText("alan");
        ((android.widget.EditText) dialog.findViewById(R.id.password)).setText("teacher-pass");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();

        // alan has no picture: the server's answer has no ImagePath
        client.shouldOverrideUrlLoading(webView, browser.redirect);
        AppDriver.waitFor(adfs::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(adfs).getResultCode());
        // The login screen acts only after the result arrives for the original intent.
        shadowOf(login).receiveResult(adfsIntent, Activity.RESULT_OK, null);
        assertEquals(MainMenuActivity.class.getName(), nextStarted(login));
        // With no ImagePath in the answer, the stored picture URL is null.
        assertNull(AppDriver.storedUser().getProfilePicUrl());
    }

    /**
     * A completion URL whose code the server refuses ends with the server's message as a toast.
     */
    @Test
    public void aRefusedAdfsCodeShowsTheServersMessage() {
        Activity login = AppDriver.start();
        click(login, R.id.adfs_login);
        Activity adfs = AppDriver.follow(login);
        WebView webView = adfs.findViewById(R.id.web_view);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "https://launchpad.vendor.example/external/signin/complete?code=used");
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This sign-in is not valid any more", ShadowToast.getTextOfLatestToast());
    }

    /**
     * After leaving ADFS with back, a password login on the login screen still reports the
     * server's message as a toast, so the resumed screen is handling results again.
     */
    @Test
    public void afterLeavingTheAdfsScreenAPasswordLoginReportsToTheLoginScreen() {
        Activity login = AppDriver.start();
        ActivityController<?> loginScreen = AppDriver.controller(login);
        click(login, R.id.adfs_login);
        // The login screen is paused before the ADFS screen is followed, as the system does when
        // one screen starts another.
        loginScreen.pause();
        Activity adfs = AppDriver.follow(login);
        // the back key, in the system's order: the login screen resumes before the ADFS screen is destroyed
        adfs.onBackPressed();
        AppDriver.controller(adfs).pause();
        loginScreen.resume();
        AppDriver.controller(adfs).stop().destroy();

        LoginTest.signIn(login, "ada", "not-her-password", false);
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Google sign-in opens a chooser whose wrapped intent holds the authorization URL. Requesting
     * that URL answers 302, fetching its Location answers 200, and only after that fetch is the
     * main menu awaited.
     */
    @Test
    public void googleSignInLogsInWithTheGoogleToken() throws IOException {
        Activity login = AppDriver.start();
        click(login, R.id.google_login);
        AppDriver.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(login).getNextStartedActivity();
        String authorizationUrl = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();

        HttpURLConnection page = open(authorizationUrl);
        assertEquals(302, page.getResponseCode());
        assertEquals(200, open(page.getHeaderField("Location")).getResponseCode());
        AppDriver.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainMenuActivity.class.getName(), nextStarted(login));
    }

    /**
     * Finds the LoginDialog among the screen's fragments and fails the test when there is none.
     */
    private static Fragment dialogOf(AppCompatActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginDialog) {
                return fragment;
            }
        }
        throw new AssertionError("no LoginDialog");
    }

    /**
     * Redirects are not followed, so callers can assert the 302 and read Location themselves.
     */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        return connection;
    }

    /** The WebView's side of an HTTP challenge: it asks the page again with the credentials. */
    private static final class Browser extends HttpAuthHandler {
        /**
         * The page that raised the challenge; proceed requests it again with credentials.
         */
        private final String page;
        /**
         * Location of the server's 302 answer to the request with credentials; null until proceed
         * succeeds.
         */
        String redirect;

        Browser(String page) {
            this.page = page;
        }

        @Override
        public void proceed(String username, String password) {
            try {
                HttpURLConnection connection = open(page);
                connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                        .encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8)));
                assertEquals(302, connection.getResponseCode());
                redirect = connection.getHeaderField("Location");
            } catch (IOException e) {
                // proceed cannot declare IOException, so a network failure fails the test instead.
                throw new AssertionError(e);
            }
        }
    }
}
