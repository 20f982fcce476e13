/*
 * Exercises Dropbox end to end under Robolectric: switching it on and off in Manage services, and
 * listing, searching, previewing, uploading, renaming, deleting, sharing and copying files in My
 * files, with results checked against a local server. Each test starts the app through startApp,
 * which stores a user and registers the cloud managers through a private LaunchpadApp method
 * called by reflection. It then moves between drawer sections with section. The shared MyFilesTest
 * instance holds the current screen and supplies the row, dialog and preview helpers. copy points
 * that screen at the copy activity and back again, and closeScreens shuts every screen after each
 * test.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import static com.milanor.launchpad.ui.fragments.myfiles.MyFilesTest.confirm;
import static com.milanor.launchpad.ui.fragments.myfiles.MyFilesTest.dialogEditor;
import static com.milanor.launchpad.ui.fragments.myfiles.MyFilesTest.fetch;
import static com.milanor.launchpad.ui.fragments.myfiles.MyFilesTest.layOut;
import static com.milanor.launchpad.ui.fragments.myfiles.MyFilesTest.waitForList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.Switch;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Dropbox in Manage services and My files, against the local server's stand-in for Dropbox. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintManagerShadow.class)
public class DropboxTest {
    /**
     * Every MyFilesTest helper acts on files.screen, so whatever starts or follows an activity
     * here must reassign that field first.
     */
    private final MyFilesTest files = new MyFilesTest();

    @After
    public void closeScreens() {
        // JUnit runs this after each test, pass or fail, so the screens one test opened are closed
        // before the next test starts.
        AppDriver.closeAll();
    }

    /**
     * Switching Dropbox on starts DropBoxLoginActivity, which is built here from the intent the
     * main screen queued. That activity starts a VIEW intent for the sign-in page; signIn posts
     * the form and the redirect target is fed back through newIntent, which must finish the login
     * screen. No toast and a checked switch then show the sign-in took, and switching off must log
     * out and drop Dropbox from the drives list.
     */
    @Test
    public void switchingDropboxOnSignsInAndSwitchingItOffLogsOut() throws Exception {
        startApp("gws-ada", "Ada Pupil");
        section(3);
        dropboxSwitch().setChecked(true);
        ActivityController<DropBoxLoginActivity> login = Robolectric.buildActivity(DropBoxLoginActivity.class,
                shadowOf(files.screen).getNextStartedActivity()).setup();
        // Runs the login screen's queued work so it has already started its browser intent when
        // that intent is read.
        AppDriver.idle();
        // the browser's part: the sign-in page, and its redirect back to the app
        Intent browser = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        login.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(signIn(browser.getData().toString(), "ada@dropbox.example", "ada-dbx-pass"))));
        assertTrue(login.get().isFinishing());
        login.pause().stop().destroy();
        waitForList(() -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(dropboxSwitch().isChecked());

        // the space usage loads in the background after the sign-in
        AppDriver.waitFor(() -> CloudManagerFactory.getCloudManager(Drive.DROPBOX).getDriveSize() > 0);
        section(2);
        ((RecyclerView) files.section().getView().findViewById(R.id.recycler_view)).scrollToPosition(2);
        // The scroll above lays out the third drive row. The expected text is the name plus a
        // usage line, here 10% of a 1000 B drive, that is 100 B used.
        assertEquals(Arrays.asList("Dropbox", "10% of 1000 B used"), MyFilesTest.texts(files.row("Dropbox"), new ArrayList<>()));
        files.open("Dropbox");
        // rows() returns one letter heading before each group of names with that first letter, so
        // "W" precedes welcome.txt.
        assertEquals(Arrays.asList("W", "welcome.txt"), files.rows());

        section(3);
        dropboxSwitch().setChecked(false);
        // The list is awaited until the manager reports it is logged out, and only then is the
        // switch read.
        waitForList(() -> !CloudManagerFactory.getCloudManager(Drive.DROPBOX).isLoggedIn());
        assertFalse(dropboxSwitch().isChecked());
        section(2);
        // With Dropbox gone, only the other two drives remain in My files.
        assertEquals(Arrays.asList("Cloud Drive", "School Network"), files.rows());
    }

    /**
     * The login screen is destroyed without ever receiving the redirect. The switch must fall back
     * to off and the manager must stay logged out.
     */
    @Test
    public void aSignInLeftUnfinishedLeavesDropboxOff() throws Exception {
        startApp("gws-alan", "Alan Teacher");
        section(3);
        dropboxSwitch().setChecked(true);
        ActivityController<DropBoxLoginActivity> login = Robolectric.buildActivity(DropBoxLoginActivity.class,
                shadowOf(files.screen).getNextStartedActivity()).setup();
        AppDriver.idle();
        login.pause().stop().destroy();
        // Lays out the views so the switch read next reflects the state after the login screen
        // closed.
        layOut();
        assertFalse(dropboxSwitch().isChecked());
        assertFalse(CloudManagerFactory.getCloudManager(Drive.DROPBOX).isLoggedIn());
    }

    @Test
    public void theRootAndAFolderListAreSearchedAndAFilePreviewsThroughItsSharedLink() throws Exception {
        openDropbox();
        // the root's five entries come in two pages of the stand-in's four
        assertEquals(Arrays.asList("C", "Copies", "H", "Homework", "L", "Letters", "P", "Projects", "S", "Sharing"), files.rows());
        // Five root entries showing at once means both pages were fetched and merged before this
        // open.
        files.open("Homework");
        assertEquals(Arrays.asList("E", "essay.txt", "M", "Maths", "N", "notes.txt"), files.rows());
        // Homework itself has a shared link (server data); the file previews through a link of its own
        String link = preview("essay.txt");
        assertEquals("My essay about owls.", fetch(link));
        files.back();
        // The second preview, after going back, must load exactly the same link as the first one.
        assertEquals(link, preview("essay.txt"));
        files.back();
        SearchView search = (SearchView) files.toolbar().getMenu().findItem(R.id.search_menu).getActionView();
        // The search runs inside Homework, which is still shown after the back from the preview.
        // Submit is false, so the list filters as typed; "ma" matches only Maths, not essay.txt or
        // notes.txt.
        search.setQuery("ma", false);
        layOut();
        assertEquals(Arrays.asList("M", "Maths"), files.rows());
        files.open("Maths");
        assertEquals(Arrays.asList("S", "sums.txt"), files.rows());
    }

    /**
     * Covers the three ways of adding to a folder: an upload picked through the chooser, a
     * document written in the app, and a new folder.
     */
    @Test
    public void anUploadADocumentAndAFolderAreAdded() throws Exception {
        openDropbox();
        files.open("Projects");
        // Written to the cache directory so its file Uri can be handed back as the chooser's
        // result.
        File picked = new File(files.screen.getCacheDir(), "seeds.txt");
        Files.write(picked.toPath(), "Sunflower, pea".getBytes(StandardCharsets.UTF_8));
        shadowOf(files.screen).clickMenuItem(R.id.upload_menu);
        Intent chooser = shadowOf(files.screen).getNextStartedActivityForResult().intent;
        // Delivers the picked file as if the user had chosen it in the chooser the upload menu
        // started.
        shadowOf(files.screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitForList(() -> files.rows().contains("seeds.txt"));

        // A document written as "ideas" is expected to appear as ideas.txt.
        files.writeDocument("ideas", "Paint the box green.");
        waitForList(() -> files.rows().contains("ideas.txt"));

        shadowOf(files.screen).clickMenuItem(R.id.create_folder_menu);
        dialogEditor().setText("Drawings");
        confirm();
        waitForList(() -> files.rows().contains("Drawings"));
        // plan.txt was already in Projects on the server. The three new entries join it under
        // their own letter headings.
        assertEquals(Arrays.asList("D", "Drawings", "I", "ideas.txt", "P", "plan.txt", "S", "seeds.txt"), files.rows());
        // The previewed link serves exactly the bytes written before the upload, so the upload
        // carried the content and not just the name.
        assertEquals("Sunflower, pea", fetch(preview("seeds.txt")));
        files.back();
        assertEquals("Paint the box green.", fetch(preview("ideas.txt")));
    }

    /**
     * A rename is confirmed through the dialog's editor, and a delete is confirmed with no text.
     * Each is awaited in the list before the next step.
     */
    @Test
    public void filesAreRenamedAndDeleted() throws Exception {
        openDropbox();
        files.open("Letters");
        files.rowMenu("draft.txt", R.id.rename_menu);
        dialogEditor().setText("letter.txt");
        confirm();
        waitForList(() -> files.rows().contains("letter.txt"));
        files.rowMenu("old.txt", R.id.delete_menu);
        confirm();
        waitForList(() -> !files.rows().contains("old.txt"));
        assertEquals(Arrays.asList("L", "letter.txt"), files.rows());
        // The renamed file keeps the content draft.txt had.
        assertEquals("Dear Ada,", fetch(preview("letter.txt")));
    }

    /**
     * Each of the three row actions downloads poem.txt first. Email and open-in hand the
     * downloaded file to a chooser, and print names a print job.
     */
    @Test
    public void aFileIsDownloadedToBeEmailedOpenedInAnotherAppOrPrinted() throws Exception {
        openDropbox();
        files.open("Sharing");
        files.rowMenu("poem.txt", R.id.email_menu);
        Intent send = files.chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream extra's path is the local download, so reading it checks that the download
        // holds the server's text.
        File poem = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("The owl and the pussycat went to sea.", new String(Files.readAllBytes(poem.toPath()), StandardCharsets.UTF_8));
        files.rowMenu("poem.txt", R.id.open_in_menu);
        // Open-in must point at the same downloaded file the email used.
        assertEquals(Uri.fromFile(poem), files.chosen().getData());
        files.rowMenu("poem.txt", R.id.print_menu);
        // PrintManagerShadow records the name of the last print job, which is awaited here.
        waitForList(() -> "Printing poem.txt".equals(PrintManagerShadow.jobName));
    }

    /**
     * Copies in both directions: notes.txt from Dropbox's Homework to the School Network's Shared
     * folder, then poem.txt from the Cloud Drive's Sharing to Dropbox's Copies. Each copy returns
     * to My files' drives list, so the next open starts from there.
     */
    @Test
    public void filesAreCopiedToAndFromAnotherDrive() throws Exception {
        openDropbox();
        files.open("Homework");
        copy("notes.txt", "School Network", "Shared");
        files.open("Cloud Drive");
        files.open("Sharing");
        copy("poem.txt", "Dropbox", "Copies");
        files.open("School Network");
        files.open("Shared");
        assertTrue(files.rows().contains("notes.txt"));
        // The two backs leave Shared and then the School Network, returning to the drives list.
        files.back();
        files.back();
        drive("Dropbox");
        files.open("Copies");
        assertEquals("The owl and the pussycat went to sea.", fetch(preview("poem.txt")));
    }

    /** As grace, whose Dropbox token an earlier sign-in saved: My files, Dropbox. */
    private void openDropbox() throws Exception {
        // With this token saved before the start, the app treats Dropbox as already signed in, so
        // no login screen appears.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("dropbox_access_token", "dbx-grace-token").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startApp("gws-grace", "Grace Pupil");
        // Waits, as the first test does, for a positive drive size before My files is opened.
        AppDriver.waitFor(() -> CloudManagerFactory.getCloudManager(Drive.DROPBOX).getDriveSize() > 0);
        section(2);
        drive("Dropbox");
    }

    /** Opens a drive of the drives list (the third one lies below the first two). */
    private void drive(String name) {
        ((RecyclerView) files.section().getView().findViewById(R.id.recycler_view)).scrollToPosition(2);
        // The scroll before this lays out the third row, so the open can find it.
        files.open(name);
    }

    /** Copies a file of the list shown into a folder of a drive, and goes back to My files. */
    private void copy(String name, String drive, String folder) {
        // The copy menu starts a copy screen. AppDriver.follow returns it, and files.screen points
        // there while that screen is used.
        files.rowMenu(name, R.id.copy_menu);
        AppCompatActivity main = files.screen;
        files.screen = (AppCompatActivity) AppDriver.follow(main);
        drive(drive);
        files.open(folder);
        shadowOf(files.screen).clickMenuItem(R.id.paste_menu);
        // A paste ends by finishing the copy screen, so isFinishing marks that the copy is done.
        AppDriver.waitFor(files.screen::isFinishing);
        // The main screen is restored and the drawer is reopened at My files, so the caller
        // continues from the drives list.
        files.screen = main;
        section(2);
    }

    /** Opens a file's details and returns the link its web view loads. */
    private String preview(String name) {
        // files.preview opens the file's details. Its web view shadow reports the last URL loaded,
        // which is the link returned.
        return shadowOf(files.preview(name)).getLastLoadedUrl();
    }

    /** Stores the user, registers the drives as the app's start does for a logged-in user, and starts the app. */
    private void startApp(String token, String name) throws Exception {
        AppDriver.storeUser(token, name);
        // initCloudManagers is private, so it is reached by reflection. It runs after storeUser,
        // so it sees the stored user, and before AppDriver.start.
        Method init = LaunchpadApp.class.getDeclaredMethod("initCloudManagers");
        init.setAccessible(true);
        init.invoke(RuntimeEnvironment.getApplication());
        files.screen = (AppCompatActivity) AppDriver.start();
    }

    /** Opens a section of the drawer: 2 My files, 3 Manage services. */
    private void section(int position) {
        ((ListView) files.screen.findViewById(R.id.list)).performItemClick(null, position, position);
        // Lays out the new section so its views can be found right after the click.
        layOut();
    }

    private Switch dropboxSwitch() {
        layOut();
        // The service list is read from the fragment in the container, which is Manage services
        // after section(3).
        ListView services = files.screen.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(android.R.id.list);
        // getChildAt counts only rows that are laid out, hence the layOut first. Child 1, the
        // second row, is Dropbox's.
        return services.getChildAt(1).findViewById(R.id.on_of_switch);
    }

    /** Sends the sign-in form of the stand-in's page and returns where it redirects. */
    private static String signIn(String page, String email, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the 302 and its Location, the app's return address, can
        // be read here.
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("email=" + email + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // Any response other than a redirect, such as the form being refused, fails the test here.
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

}
