/*
 * Shows the splash layout for two seconds, then opens the main menu if a user is logged in or the
 * login screen otherwise, and finishes itself. The delay is a message posted to a static Handler
 * that holds the activity only weakly. onDestroy cancels the message so navigation does not run
 * after the activity is gone.
 */
package com.milanor.launchpad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.model.UserManager;
import com.milanor.launchpad.utils.NavigationUtils;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class SplashActivity extends BaseActivity {
    /**
     * Delay in milliseconds, the unit sendEmptyMessageDelayed expects.
     */
    private static final long SPLASH_SCREEN_DELAY = 2000;

    @Inject
    UserManager userManager;

    private SplashHandler splashHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);

        ((LaunchpadApp) getApplication()).getInjector().inject(this);

        splashHandler = new SplashHandler(this);
        // Posted after injection, so userManager is set by the time handleMessage reads it. The
        // what value 0 is the same code that onDestroy removes.
        splashHandler.sendEmptyMessageDelayed(0, SPLASH_SCREEN_DELAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashHandler != null) {
            splashHandler.removeMessages(0);
            splashHandler = null;
        }
    }

    /**
     * A static nested class holding a WeakReference, so a pending message does not keep the
     * activity reachable. If the activity has been collected, the message does nothing.
     */
    private static class SplashHandler extends Handler {
        private WeakReference<SplashActivity> splashActivityWeakReference;

        SplashHandler(SplashActivity splashActivity) {
            splashActivityWeakReference = new WeakReference<>(splashActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity splashActivity = splashActivityWeakReference.get();
            if (splashActivity != null) {
                if (splashActivity.userManager.isLoggedIn()) {
                    splashActivity.startActivity(new Intent(splashActivity, MainMenuActivity.class));
                } else {
                    NavigationUtils.navigateToLogin(splashActivity);
                }
                // Finishing removes the splash from the back stack, so Back does not return to it.
                splashActivity.finish();
            }
        }
    }
}
