/*
 * Checks where a fresh launch lands, using AppDriver to start the app: with no stored user it
 * reaches the login screen with its login control, and with a user stored beforehand it reaches
 * the main menu.
 */
package com.milanor.launchpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Screens started by one test are closed here so none carry over into the next test.
     */
    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }

    @Test
    public void withNoUserTheAppReachesTheLoginScreen() {
        Activity activity = AppDriver.start();
        assertEquals(LoginActivity.class, activity.getClass());
        assertNotNull(activity.findViewById(R.id.login));
    }

    @Test
    public void withAUserStoredTheAppReachesTheMainMenu() {
        // The user must be stored before AppDriver.start, since the launch itself decides which
        // screen comes up.
        AppDriver.storeUser("gws-ada", "Ada Pupil");

        assertEquals(MainMenuActivity.class, AppDriver.start().getClass());
    }
}
