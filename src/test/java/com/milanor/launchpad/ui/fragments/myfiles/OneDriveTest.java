/*
 * Tests OneDrive as a third drive in My files. Setup stores a user, registers the drives, starts
 * the app and flips the OneDrive switch on in Manage services; the tests then use a MyFilesTest
 * instance for opening rows, menus, dialogs and previews. The helpers here move between the
 * drawer's My files row (position 2) and Manage services row (position 3), copy a file between
 * drives through the copy screen, and run the drive registration again to act like a later start
 * of the app. The login state read through CloudManagerFactory is what the switch waits on and
 * what the restart test checks.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.R;
import com.milanor.launchpad.model.drive.Drive;
import com.tallalio.cloud.integration.business.CloudManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * OneDrive switched on in Manage services and used in My files, against the local server's stand-in
 * for it: each sign-in opens a new account there with the same starter files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintManagerShadow.class, qualifiers = "h1000dp")
public class OneDriveTest {
    private final MyFilesTest files = new MyFilesTest();

    @Before
    public void switchOneDriveOn() throws Exception {
        AppDriver.storeUser("gws-grace", "Grace Pupil");
        // Drives are registered only after the user is stored, so registration runs for a
        // logged-in user.
        startAgain();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        files.screen = (AppCompatActivity) AppDriver.start();
        // Switching it on must end with the row's status reading Connected.
        assertEquals("Connected", switchOneDrive(true));
    }

    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }

    @Test
    public void switchedOnItStaysAfterAStartAndSwitchedOffItIsGone() throws Exception {
        assertNull(ShadowToast.getTextOfLatestToast());
        // Registering again, as a new start would, logs OneDrive back in, so the switched-on state
        // outlasts a start.
        startAgain();
        AppDriver.waitFor(() -> CloudManagerFactory.getCloudManager(Drive.ONE_DRIVE).isLoggedIn());
        myFiles();
        assertTrue(files.rows().contains("OneDrive"));

        assertEquals("Not connected", switchOneDrive(false));
        assertNull(ShadowToast.getTextOfLatestToast());
        myFiles();
        assertFalse(files.rows().contains("OneDrive"));
        // After switching it off, a fresh registration leaves OneDrive logged out.
        startAgain();
        AppDriver.idle();
        assertFalse(CloudManagerFactory.getCloudManager(Drive.ONE_DRIVE).isLoggedIn());
    }

    @Test
    public void itShowsItsQuotaItsFoldersAreSearchedAndItsFilesPreview() throws Exception {
        myFiles();
        // With OneDrive on, the list gains its row and a quota line; the h1000dp qualifier in
        // @Config gives the screen enough height for all four rows to lay out, since rows() does
        // not scroll.
        assertEquals(Arrays.asList("Cloud Drive", "School Network", "OneDrive", "16% of 1.0 KB used"), files.rows());
        files.open("OneDrive");
        assertEquals(Arrays.asList("D", "Documents", "N", "notes.txt", "P", "Pictures"), files.rows());
        files.open("Documents");
        assertEquals(Arrays.asList("E", "essay.txt", "M", "Maths", "O", "old.txt", "P", "poem.txt"), files.rows());
        // source returns the preview's loaded link, which for this file is fetched as is to give
        // its content.
        assertEquals("My essay about owls.", MyFilesTest.fetch(source("essay.txt")));
        SearchView search = (SearchView) files.toolbar().getMenu().findItem(R.id.search_menu).getActionView();
        search.setQuery("ma", false);
        // Polls until only the M header and Maths remain.
        MyFilesTest.waitForList(() -> files.rows().size() == 2);
        files.open("Maths");
        assertEquals(Arrays.asList("S", "sums.txt"), files.rows());
    }

    @Test
    public void anUploadADocumentAndFoldersAreAddedAtTheRootAndInAFolder() throws Exception {
        myFiles();
        files.open("OneDrive");
        File picked = new File(files.screen.getCacheDir(), "seeds.txt");
        Files.write(picked.toPath(), "Sunflower, pea".getBytes(StandardCharsets.UTF_8));
        shadowOf(files.screen).clickMenuItem(R.id.upload_menu);
        Intent chooser = shadowOf(files.screen).getNextStartedActivityForResult().intent;
        shadowOf(files.screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        MyFilesTest.waitForList(() -> files.rows().contains("seeds.txt"));
        // Adds at the drive's top level first, then inside the new folder.
        createFolder("Drawings");
        assertEquals("Sunflower, pea", MyFilesTest.fetch(source("seeds.txt")));

        files.open("Drawings");
        files.writeDocument("ideas", "Paint the box green.");
        MyFilesTest.waitForList(() -> files.rows().contains("ideas.txt"));
        createFolder("Sketches");
        // The new folder holds only what was just added into it.
        assertEquals(Arrays.asList("I", "ideas.txt", "S", "Sketches"), files.rows());
        assertEquals("Paint the box green.", MyFilesTest.fetch(source("ideas.txt")));
    }

    @Test
    public void filesAndFoldersAreRenamedAndDeleted() {
        myFiles();
        files.open("OneDrive");
        files.open("Documents");
        files.rowMenu("old.txt", R.id.rename_menu);
        MyFilesTest.dialogEditor().setText("older.txt");
        MyFilesTest.confirm();
        MyFilesTest.waitForList(() -> files.rows().contains("older.txt"));
        files.rowMenu("Maths", R.id.rename_menu);
        MyFilesTest.dialogEditor().setText("Sums");
        MyFilesTest.confirm();
        MyFilesTest.waitForList(() -> files.rows().contains("Sums"));

        files.rowMenu("older.txt", R.id.delete_menu);
        MyFilesTest.confirm();
        MyFilesTest.waitForList(() -> !files.rows().contains("older.txt"));
        // A file is deleted from its details screen; the wait needs the file list back before
        // reading rows.
        files.preview("essay.txt");
        shadowOf(files.screen).clickMenuItem(R.id.delete_menu);
        MyFilesTest.confirm();
        MyFilesTest.waitForList(() -> files.section() instanceof FileListFragment && !files.rows().contains("essay.txt"));
        files.back();
        files.open("Documents");
        assertEquals(Arrays.asList("P", "poem.txt", "S", "Sums"), files.rows());
    }

    @Test
    public void aFileIsDownloadedToBeEmailedOpenedInAnotherAppOrPrinted() throws Exception {
        myFiles();
        files.open("OneDrive");
        files.open("Documents");
        files.rowMenu("poem.txt", R.id.email_menu);
        File poem = new File(((Uri) files.chosen().getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("The owl and the pussycat went to sea.", new String(Files.readAllBytes(poem.toPath()), StandardCharsets.UTF_8));
        files.rowMenu("poem.txt", R.id.open_in_menu);
        assertEquals(Uri.fromFile(poem), files.chosen().getData());
        // jobName is static and may still hold the same name from an earlier test, so it is
        // cleared before the wait.
        PrintManagerShadow.jobName = null;
        files.rowMenu("poem.txt", R.id.print_menu);
        MyFilesTest.waitForList(() -> "Printing poem.txt".equals(PrintManagerShadow.jobName));
    }

    @Test
    public void filesAreCopiedToAndFromTheCloudDrive() throws Exception {
        myFiles();
        files.open("OneDrive");
        // Copies from OneDrive's top level into Cloud Drive's Copies, then from Cloud Drive's
        // Projects into OneDrive's Pictures.
        paste("notes.txt", "Cloud Drive", "Copies");
        files.open("Cloud Drive");
        files.open("Projects");
        paste("plan.txt", "OneDrive", "Pictures");

        files.open("OneDrive");
        files.open("Pictures");
        // Each copy is read back at its destination: on OneDrive by its preview link, on Cloud
        // Drive by the viewer link's url parameter.
        assertEquals("Build a bird box.", MyFilesTest.fetch(source("plan.txt")));
        myFiles();
        files.open("Cloud Drive");
        files.open("Copies");
        assertEquals("Bring a pencil.", MyFilesTest.fetch(files.directUrl("notes.txt")));
    }

    /** Copies a file of the list shown into a folder of a drive, and back to My files. */
    private void paste(String name, String drive, String folder) {
        files.rowMenu(name, R.id.copy_menu);
        AppCompatActivity main = files.screen;
        // The copy screen becomes files.screen so open and paste act on it; main is restored
        // afterwards.
        files.screen = (AppCompatActivity) AppDriver.follow(main);
        files.open(drive);
        files.open(folder);
        shadowOf(files.screen).clickMenuItem(R.id.paste_menu);
        AppDriver.waitFor(files.screen::isFinishing);
        files.screen = main;
        // Reopens the drives list so the caller's next open starts from the top.
        myFiles();
    }

    private void createFolder(String name) {
        shadowOf(files.screen).clickMenuItem(R.id.create_folder_menu);
        MyFilesTest.dialogEditor().setText(name);
        MyFilesTest.confirm();
        MyFilesTest.waitForList(() -> files.rows().contains(name));
    }

    /** Taps My files in the drawer. */
    private void myFiles() {
        ((ListView) files.screen.findViewById(R.id.list)).performItemClick(null, 2, 2);
        // Position 2 of the drawer list is My files; idle lets its section appear.
        AppDriver.idle();
    }

    /** Flips OneDrive's switch in Manage services, waits for the answers and returns what the row says. */
    private String switchOneDrive(boolean on) {
        ((ListView) files.screen.findViewById(R.id.list)).performItemClick(null, 3, 3);
        // Position 3 of the drawer list is Manage services.
        AppDriver.idle();
        ListView services = files.section().getView().findViewById(android.R.id.list);
        // Waits for all three service rows; OneDrive's is the third, at child index 2.
        MyFilesTest.waitForList(() -> services.getChildCount() == 3);
        services.getChildAt(2).findViewById(R.id.on_of_switch).performClick();
        // Waits until the login state matches the one asked for, then reads the row's status text.
        MyFilesTest.waitForList(() -> CloudManagerFactory.getCloudManager(Drive.ONE_DRIVE).isLoggedIn() == on);
        return ((TextView) services.getChildAt(2).findViewById(R.id.connection_status)).getText().toString();
    }

    /** The link a file's preview loads, and back to the list. */
    private String source(String name) {
        String url = shadowOf(files.preview(name)).getLastLoadedUrl();
        files.back();
        return url;
    }

    /** Registers the drives again, as a later start of the app does (LaunchpadApp). */
    private static void startAgain() throws Exception {
        // getDeclaredMethod with setAccessible reaches the method whatever its access, and invoke
        // runs it on the test application.
        Method init = LaunchpadApp.class.getDeclaredMethod("initCloudManagers");
        init.setAccessible(true);
        init.invoke(RuntimeEnvironment.getApplication());
    }
}
