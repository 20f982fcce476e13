package com.milanor.launchpad.ui.fragments.myfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.R;
import com.milanor.launchpad.model.drive.Drive;
import com.tallalio.cloud.integration.activity.DropBoxLoginActivity;
import com.tallalio.cloud.integration.business.CloudManagerFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Dropbox in Manage services and My files, against the local server's stand-in for Dropbox. */
@RunWith(RobolectricTestRunner.class)
public class DropboxTest {
    private AppCompatActivity screen;

    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }

    @Test
    public void switchingDropboxOnSignsInAndSwitchingItOffLogsOut() throws Exception {
        startApp("gws-ada", "Ada Pupil");
        section(3);
        dropboxSwitch().setChecked(true);
        ActivityController<DropBoxLoginActivity> login = Robolectric.buildActivity(DropBoxLoginActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        AppDriver.idle();
        // the browser's part: the sign-in page, and its redirect back to the app
        Intent browser = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        login.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(signIn(browser.getData().toString(), "ada@dropbox.example", "ada-dbx-pass"))));
        assertTrue(login.get().isFinishing());
        login.pause().stop().destroy();
        waitForProgress(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(dropboxSwitch().isChecked());

        // the space usage loads in the background after the sign-in
        AppDriver.waitFor(() -> CloudManagerFactory.getCloudManager(Drive.DROPBOX).getDriveSize() > 0);
        section(2);
        RecyclerView drives = current().getView().findViewById(R.id.recycler_view);
        drives.scrollToPosition(2);
        assertEquals(Arrays.asList("Dropbox", "10% of 1000 B used"), texts(row("Dropbox"), new ArrayList<>()));
        open("Dropbox");
        assertEquals(Arrays.asList("W", "welcome.txt"), rows());

        section(3);
        dropboxSwitch().setChecked(false);
        waitForProgress(() -> !CloudManagerFactory.getCloudManager(Drive.DROPBOX).isLoggedIn());
        assertFalse(dropboxSwitch().isChecked());
        section(2);
        assertEquals(Arrays.asList("Cloud Drive", "School Network"), rows());
    }

    /** Stores the user, registers the drives as the app's start does for a logged-in user, and starts the app. */
    private void startApp(String token, String name) throws Exception {
        AppDriver.storeUser(token, name);
        Method init = LaunchpadApp.class.getDeclaredMethod("initCloudManagers");
        init.setAccessible(true);
        init.invoke(RuntimeEnvironment.getApplication());
        screen = (AppCompatActivity) AppDriver.start();
    }

    /** Opens a section of the drawer: 2 My files, 3 Manage services. */
    private void section(int position) {
        ((ListView) screen.findViewById(R.id.list)).performItemClick(null, position, position);
        layOut();
    }

    private Switch dropboxSwitch() {
        layOut();
        ListView services = screen.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(android.R.id.list);
        return services.getChildAt(1).findViewById(R.id.on_of_switch);
    }

    /** Sends the sign-in form of the stand-in's page and returns where it redirects. */
    private static String signIn(String page, String email, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("email=" + email + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    private Fragment current() {
        return screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the row showing this name and waits for the screen it opens. */
    private void open(String name) {
        Fragment before = current();
        row(name).performClick();
        AppDriver.waitFor(() -> current() != before && current().getView() != null);
        if (current() instanceof FileListFragment) {
            waitForProgress(() -> true);
        }
    }

    private View row(String name) {
        layOut();
        RecyclerView list = current().getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + rows());
    }

    /** The texts of the rows of the list shown, section letters included where shown. */
    private List<String> rows() {
        layOut();
        return texts(current().getView().findViewById(R.id.recycler_view), new ArrayList<>());
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** Waits until no progress shows and the condition holds. */
    private static void waitForProgress(BooleanSupplier condition) {
        AppDriver.waitFor(() -> {
            layOut();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return condition.getAsBoolean();
        });
    }

    private static void layOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
