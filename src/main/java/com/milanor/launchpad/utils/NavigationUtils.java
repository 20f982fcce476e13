/*
 * Starts the app's screens and the browser with intents: the login screen, a web page viewer,
 * AdfsLoginActivity for a result, and an outside viewer for a url.
 */
package com.milanor.launchpad.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.milanor.launchpad.activity.WebViewActivity;
import com.milanor.launchpad.activity.login.AdfsLoginActivity;
import com.milanor.launchpad.activity.login.LoginActivity;

public class NavigationUtils {

    /**
     * Opens the login screen as the only screen of a new task.
     */
    public static void navigateToLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Because the old task is cleared, Back from the login screen leaves the app instead of
        // returning to a signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void navigateToWebContent(String title, String url, Activity activity) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The title and url travel as string extras under these keys; the viewer opens on top of
        // the current task.
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * The result comes back to the fragment's onActivityResult with requestCode.
     */
    public static void navigateToAdfsLoginScreen(int requestCode, Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), AdfsLoginActivity.class), requestCode);
    }

    public static void openBrowserWithUrl(Activity activity, String url) {
        // Any installed app that handles viewing the url's scheme may take the intent; the string
        // is parsed, not checked.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
