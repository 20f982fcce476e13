/*
 * Exercises password login from the login screen of an app started in Robolectric against the
 * local server: field validation, the server's error messages, remembered logins, domain choice,
 * expired passwords and the privacy page. Tests fill the form through signIn, which SignInTest
 * also uses, and then wait for a started activity, a toast, a dialog fragment or a swap of the
 * fragment in the container. Stored results are checked in the app's local database through the DB
 * classes.
 */
package com.milanor.launchpad.ui.fragments.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.milanor.launchpad.AppDriver.click;
import static com.milanor.launchpad.AppDriver.nextStarted;
import static com.milanor.launchpad.AppDriver.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.MainMenuActivity;
import com.milanor.launchpad.activity.WebViewActivity;
import com.milanor.launchpad.activity.login.LoginActivity;
import com.milanor.launchpad.db.impl.DefaultAppDb;
import com.milanor.launchpad.db.impl.DefaultUserDb;
import com.milanor.launchpad.db.impl.LaunchpadDb;
import com.milanor.launchpad.model.domain.User;
import com.milanor.launchpad.model.drive.Drive;
import com.tallalio.cloud.integration.business.CloudManagerFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Password login from the login screen against the local server (stubs/server-data.json). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Closes every screen after each test so none carries over to the next.
     */
    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }


    @Test
    public void loginWithSchoolCodeStoresTheUserAndItsAppsAndOpensTheMainMenu() {
        // Both drive managers are registered as null first, so the non-null checks at the end show
        // that login registered them again.
        CloudManagerFactory.registerCouldManager(Drive.CLOUD_DRIVE, null);
        CloudManagerFactory.registerCouldManager(Drive.SCHOOL_NETWORK, null);
        Activity login = AppDriver.start();
        click(login, R.id.unic);
        type(login, R.id.school_code, "CKSD");
        signIn(login, "ada", "pupil-pass", false);

        AppDriver.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainMenuActivity.class.getName(), nextStarted(login));
        LaunchpadDb db = new LaunchpadDb(RuntimeEnvironment.getApplication());
        User user = new DefaultUserDb(db).getUser();
        assertEquals("gws-ada", user.getGWSToken());
        // Login also stores the user's apps; two are expected at the root.
        assertEquals(2, new DefaultAppDb(db).getRootApps().size());
        assertNotNull(CloudManagerFactory.getCloudManager(Drive.CLOUD_DRIVE));
        assertNotNull(CloudManagerFactory.getCloudManager(Drive.SCHOOL_NETWORK));
    }

    /**
     * With both fields empty the user-name error appears first, and with only a name the password
     * error appears. A wrong password then shows the server's text as a toast and starts no
     * activity.
     */
    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsShowErrors() {
        Activity login = AppDriver.start();
        click(login, R.id.login);
        // getError returns a CharSequence that may be null, and String.valueOf turns it into
        // comparable text.
        assertEquals(login.getString(R.string.login_user_name_mandatory),
                String.valueOf(((EditText) login.findViewById(R.id.username)).getError()));
        type(login, R.id.username, "ada");
        click(login, R.id.login);
        assertEquals(login.getString(R.string.login_password_mandatory),
                String.valueOf(((EditText) login.findViewById(R.id.password)).getError()));

        signIn(login, "ada", "not-her-password", false);
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * With remember checked, a fresh login screen logs in by itself and starts the main menu
     * without any input.
     */
    @Test
    public void aRememberedLoginLogsInByItselfOnTheNextStart() {
        Activity login = AppDriver.start();
        signIn(login, "ada", "pupil-pass", true);
        // The first screen's start is consumed here, so only the new screen's own start is checked
        // below.
        AppDriver.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);

        Activity again = AppDriver.launch(LoginActivity.class, null);
        AppDriver.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainMenuActivity.class.getName(), nextStarted(again));
    }

    /**
     * Without remember, a fresh login screen starts nothing.
     */
    @Test
    public void aLoginThatIsNotRememberedIsNotRepeated() {
        Activity login = AppDriver.start();
        signIn(login, "ada", "pupil-pass", false);
        AppDriver.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);

        Activity again = AppDriver.launch(LoginActivity.class, null);
        // Idling lets any automatic login run before the check that nothing was started.
        AppDriver.idle();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * An account with several domains is shown a DomainsNameDialog, and picking the item at
     * position 1 logs in and stores south.cksd as the user's domain.
     */
    @Test
    public void anAccountWithSeveralDomainsLogsInWithTheChosenOne() {
        AppCompatActivity login = (AppCompatActivity) AppDriver.start();
        signIn(login, "alan", "teacher-pass", false);
        AppDriver.waitFor(() -> domainsDialog(login) != null);

        AlertDialog dialog = (AlertDialog) domainsDialog(login).getDialog();
        // The list item is clicked with a null view, which goes straight to the list's click
        // listener for position 1.
        dialog.getListView().performItemClick(null, 1, 1);
        AppDriver.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainMenuActivity.class.getName(), nextStarted(login));
        assertEquals("south.cksd", new DefaultUserDb(new LaunchpadDb(login)).getUser().getUserDomainName());
    }

    /**
     * Backing out of the domain choice must hide every dialog shown so far, progress included;
     * each dialog's class name labels the assertion that fails.
     */
    @Test
    public void aDomainChoiceLeftWithTheBackKeyLeavesNoProgressShowing() {
        AppCompatActivity login = (AppCompatActivity) AppDriver.start();
        signIn(login, "alan", "teacher-pass", false);
        AppDriver.waitFor(() -> domainsDialog(login) != null);

        domainsDialog(login).getDialog().onBackPressed();
        AppDriver.idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.getClass().getSimpleName(), dialog.isShowing());
        }
    }

    /**
     * An expired password swaps the container to PasswordFragment. A valid change returns to
     * LoginFragment with the password-changed toast, and the new password then logs in.
     */
    @Test
    public void anExpiredPasswordIsChangedAndTheNewOneLogsIn() {
        AppCompatActivity login = (AppCompatActivity) AppDriver.start();
        signIn(login, "grace", "old-pass", false);
        AppDriver.waitFor(() -> current(login) instanceof PasswordFragment);

        type(login, R.id.old_password, "old-pass");
        type(login, R.id.new_password, "new-pass");
        type(login, R.id.confirm_password, "new-pass");
        click(login, R.id.change_password);
        AppDriver.waitFor(() -> current(login) instanceof LoginFragment);
        assertEquals(login.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());

        signIn(login, "grace", "new-pass", false);
        AppDriver.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainMenuActivity.class.getName(), nextStarted(login));
    }

    /**
     * The privacy URL is checked by prefix only, so anything may follow it; launching the page
     * with that intent must not finish it at once.
     */
    @Test
    public void thePrivacyButtonOpensThePrivacyPage() {
        Activity login = AppDriver.start();
        click(login, R.id.privacy);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(login.getString(R.string.privacy), intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("url").startsWith("https://www.vendor.example/privacy"));
        assertFalse(AppDriver.launch(WebViewActivity.class, intent).isFinishing());
    }

    /**
     * Fills both fields, sets the remember box to the given value either way, and taps login.
     */
    static void signIn(Activity login, String userName, String password, boolean remember) {
        type(login, R.id.username, userName);
        type(login, R.id.password, password);
        ((CheckBox) login.findViewById(R.id.remember_password)).setChecked(remember);
        click(login, R.id.login);
    }

    /**
     * The fragment now in the container, polled by tests to see whether the login or password page
     * is shown.
     */
    private static Fragment current(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Returns null while no domains dialog has been added, so that waitFor can poll on it.
     */
    private static DialogFragment domainsDialog(AppCompatActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.milanor.launchpad.ui.dialogs.DomainsNameDialog) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }
}
