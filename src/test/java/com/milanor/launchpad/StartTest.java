package com.milanor.launchpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.login.LoginActivity;
import com.milanor.launchpad.model.domain.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
        User user = new User();
        user.setUserId("7");
        user.setGWSToken("token-7");
        user.setUserDisplayName("Ada Pupil");
        ((LaunchpadApp) RuntimeEnvironment.getApplication()).userManager.setUser(user);

        assertEquals(MainMenuActivity.class, AppDriver.start().getClass());
    }
}
