/*
 * Drives the main menu of a stored, logged-in user through Robolectric. Each test starts from a
 * stored user, so AppDriver.start lands on the menu, and each test closes every screen afterwards.
 * The tests cover drawer sections and titles, the avatar picker round trip through the server, and
 * the log-out dialog. The log-out tests check the stored user and the static cloud managers, which
 * CloudManagerFactory keeps between calls.
 */
package com.milanor.launchpad.activity;

import static com.milanor.launchpad.AppDriver.click;
import static com.milanor.launchpad.AppDriver.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.login.LoginActivity;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.ui.dialogs.LogoutDialog;
import com.milanor.launchpad.ui.fragments.classes.MyClassesFragment;
import com.milanor.launchpad.ui.fragments.myapps.MyAppsFragment;
import com.milanor.launchpad.ui.fragments.myfiles.DrivesFragment;
import com.milanor.launchpad.ui.fragments.myfiles.ManageServicesFragment;
import com.tallalio.cloud.integration.business.CloudManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The main menu of a logged-in user: drawer, sections, avatar and log out. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * The main menu reached in startLoggedIn; the helpers below read its fragments and dialogs.
     */
    private AppCompatActivity menu;

    @Before
    public void startLoggedIn() {
        AppDriver.storeUser("gws-grace", "Grace Pupil");
        menu = (AppCompatActivity) AppDriver.start();
    }

    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }

    /**
     * The first section shown is My apps, so the drawer's list positions are then clicked one by
     * one and each must swap in its own fragment and set its own title.
     */
    @Test
    public void theDrawerShowsTheUserAndEachSectionOpensWithItsTitle() {
        assertEquals("Grace Pupil", ((TextView) menu.findViewById(R.id.name)).getText().toString());
        assertTrue(section() instanceof MyAppsFragment);
        assertEquals(menu.getString(R.string.my_apps), menu.getTitle().toString());

        // Parallel to titles: index i of each array describes the drawer item at list position i.
        Class<?>[] sections = {MyAppsFragment.class, MyClassesFragment.class, DrivesFragment.class,
                ManageServicesFragment.class};
        String[] titles = {"My apps", "My classes", "My files", "Manage services"};
        ListView list = menu.findViewById(R.id.list);
        // Going from the last item down means every click changes the section, since position 0 is
        // already showing at start.
        for (int i = sections.length - 1; i >= 0; i--) {
            list.performItemClick(null, i, i);
            // The fragment swap is posted, so the main looper must run before the container and
            // title are read.
            AppDriver.idle();
            assertEquals(sections[i], section().getClass());
            assertEquals(titles[i], menu.getTitle().toString());
        }
    }

    @Test
    public void theChosenAvatarIsSavedOnTheServerAndStored() {
        click(menu, R.id.avatar);
        // The request is peeked, not taken, so it stays queued for AppDriver.follow and can be
        // handed back with the result below.
        Intent request = shadowOf(menu).peekNextStartedActivity();
        Activity avatars = AppDriver.follow(menu);
        GridView grid = avatars.findViewById(R.id.grid);
        // The avatar list loads from the local server, so the grid is empty until its three items
        // arrive.
        AppDriver.waitFor(() -> grid.getAdapter().getCount() == 3);

        grid.performItemClick(null, 1, 1);
        AppDriver.waitFor(avatars::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(avatars).getResultCode());
        // Robolectric does not route the result back by itself; it is delivered by hand, and the
        // menu stores the chosen picture from it.
        shadowOf(menu).receiveResult(request, Activity.RESULT_OK, shadowOf(avatars).getResultIntent());
        assertEquals("https://icons-cdn.example/avatars/fox.png", AppDriver.storedUser().getProfilePicUrl());
    }

    @Test
    public void logOutClearsTheUserAndOpensTheLoginScreenButCancelKeepsIt() {
        click(menu, R.id.logout);
        // Cancel comes first and must leave the user stored; the same dialog is then opened again
        // and confirmed.
        button(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertNotNull(AppDriver.storedUser());

        click(menu, R.id.logout);
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertNull(AppDriver.storedUser());
        // Confirming log-out also drops the cloud managers of both the cloud drive and the school
        // network from the factory.
        assertNull(CloudManagerFactory.getCloudManager(Drive.CLOUD_DRIVE));
        assertNull(CloudManagerFactory.getCloudManager(Drive.SCHOOL_NETWORK));
        assertEquals(LoginActivity.class.getName(), nextStarted(menu));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void logOutEndsTheSessionOfAConnectedService() throws Exception {
        // commit is synchronous, so the token is stored before the managers are built from the
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(menu).edit().putString("dropbox_access_token", "dbx-grace-token").commit();
        // initCloudManagers is private on the application; it is called by reflection so the
        // service's manager picks up the token just stored and reports logged in.
        Method init = LaunchpadApp.class.getDeclaredMethod("initCloudManagers");
        init.setAccessible(true);
        init.invoke(menu.getApplication());
        assertTrue(CloudManagerFactory.getCloudManager(Drive.DROPBOX).isLoggedIn());

        click(menu, R.id.logout);
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertFalse(CloudManagerFactory.getCloudManager(Drive.DROPBOX).isLoggedIn());
    }

    /**
     * The fragment currently in the menu's content container, meaning the section being shown.
     */
    private Fragment section() {
        return menu.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Returns the given button of the log-out dialog that is on screen, and fails the test if no
     * LogoutDialog fragment is showing its dialog.
     */
    private android.widget.Button button(int which) {
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LogoutDialog && ((DialogFragment) fragment).getDialog().isShowing()) {
                return ((AlertDialog) ((DialogFragment) fragment).getDialog()).getButton(which);
            }
        }
        throw new AssertionError("no log-out dialog");
    }
}
