/*
 * Exercises Google Drive under Robolectric: connecting and disconnecting it in Manage services,
 * then listing, paging, searching, previewing, adding, renaming, deleting, sharing and copying
 * files in My files, checked against a local server. startLoggedIn stores a user, registers the
 * cloud managers through a private LaunchpadApp method, grants storage permission and starts the
 * app before each test. connect switches Google Drive on and plays the browser's part by
 * requesting the authorization URL and its redirect, then waits for the manager to log in. open
 * waits until the drive has no more pages to load. paste points the shared files.screen at the
 * copy screen and restores it afterwards.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import static com.milanor.launchpad.ui.fragments.myfiles.MyFilesTest.confirm;
import static com.milanor.launchpad.ui.fragments.myfiles.MyFilesTest.dialogEditor;
import static com.milanor.launchpad.ui.fragments.myfiles.MyFilesTest.fetch;
import static com.milanor.launchpad.ui.fragments.myfiles.MyFilesTest.layOut;
import static com.milanor.launchpad.ui.fragments.myfiles.MyFilesTest.waitForList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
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
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** Google Drive connected from Manage services and used in My files, against the local Google stand-in. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so the Google Drive card shows below the Cloud drive and the School network
@Config(shadows = PrintManagerShadow.class, qualifiers = "h1200dp")
public class GoogleDriveTest {
    /**
     * Every MyFilesTest helper acts on files.screen, which startLoggedIn and paste assign.
     */
    private final MyFilesTest files = new MyFilesTest();

    @Before
    public void startLoggedIn() throws Exception {
        AppDriver.storeUser("gws-ada", "Ada Pupil");
        // The app registers the Cloud drive at its start for a user logged in then (LaunchpadApp).
        Method init = LaunchpadApp.class.getDeclaredMethod("initCloudManagers");
        init.setAccessible(true);
        init.invoke(RuntimeEnvironment.getApplication());
        // Granted before the start, alongside the stored user and the registered drives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        files.screen = (AppCompatActivity) AppDriver.start();
    }

    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }

    /**
     * The first switch click is made with no active network and must only toast and stay "Not
     * connected". The network is then restored for a real connect, and a second click must unlink
     * the drive and remove it from My files.
     */
    @Test
    public void switchingGoogleDriveOnSignsInAndLinksItAndOffUnlinksIt() throws IOException {
        section(3);
        ConnectivityManager connectivity = (ConnectivityManager) files.screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Saved above so it can be put back. A null active network is what the app reads as being
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        googleSwitch().performClick();
        AppDriver.idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Not connected", googleStatus());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        connect();
        section(2);
        assertTrue(files.rows().toString(), files.rows().contains("Google Drive"));
        // The percentage is matched loosely, but the total must be 4.0 KB.
        assertTrue(files.rows().toString(), files.rows().stream().anyMatch(text -> text.matches("\\d+% of 4.0 KB used")));

        section(3);
        googleSwitch().performClick();
        // The click starts the unlinking, so the status is awaited rather than read at once.
        waitForList(() -> "Not connected".equals(googleStatus()));
        section(2);
        assertFalse(files.rows().contains("Google Drive"));
    }

    @Test
    public void theRootAndAFolderListOnlyTheirOwnFilesOverPagesAndSearchAndPreviewWork() throws IOException {
        openGoogleDrive();
        // Only the root's five folders appear, not the files held inside them.
        assertEquals(Arrays.asList("H", "Homework", "I", "Inbox", "L", "Letters", "P", "Projects", "S", "Sharing"), files.rows());
        open("Homework");
        assertEquals(Arrays.asList("E", "essay.txt", "M", "Maths", "N", "notes.txt", "P", "poem.txt", "S", "story.txt"), files.rows());
        SearchView search = (SearchView) files.toolbar().getMenu().findItem(R.id.search_menu).getActionView();
        // Among Homework's entries, only story.txt contains "st".
        search.setQuery("st", false);
        layOut();
        assertEquals(Arrays.asList("S", "story.txt"), files.rows());
        // Clears the filter so essay.txt is back in the list for the preview.
        search.setQuery("", false);

        String link = shadowOf(files.preview("essay.txt")).getLastLoadedUrl();
        assertTrue(link.startsWith("https://docs.google.com/file/d/"));
        assertEquals("Herons wait by the water.", fetch(link));
        files.back();
        assertEquals(403, ((HttpURLConnection) new URL(link.replace(id(link), id(link) + "0")).openConnection()).getResponseCode());
    }

    @Test
    public void anUploadADocumentAndAFolderAreAddedWithTheirContents() throws IOException {
        openGoogleDrive();
        open("Projects");
        File picked = new File(files.screen.getCacheDir(), "pond.txt");
        Files.write(picked.toPath(), "Dig, fill, wait".getBytes(StandardCharsets.UTF_8));
        shadowOf(files.screen).clickMenuItem(R.id.upload_menu);
        Intent chooser = shadowOf(files.screen).getNextStartedActivityForResult().intent;
        shadowOf(files.screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitForList(() -> files.rows().contains("pond.txt"));

        files.writeDocument("fish", "Three goldfish.");
        waitForList(() -> files.rows().contains("fish.txt"));

        shadowOf(files.screen).clickMenuItem(R.id.create_folder_menu);
        dialogEditor().setText("Plants");
        confirm();
        waitForList(() -> files.rows().contains("Plants"));
        // One "P" heading covers plan.txt, Plants and pond.txt, since the names sort regardless of
        // case.
        assertEquals(Arrays.asList("F", "fish.txt", "P", "plan.txt", "Plants", "pond.txt"), files.rows());
        assertEquals("Dig, fill, wait", fetch(shadowOf(files.preview("pond.txt")).getLastLoadedUrl()));
        files.back();
        // The write in the app is previewed after the upload, so both paths must carry the content
        // to the server.
        assertEquals("Three goldfish.", fetch(shadowOf(files.preview("fish.txt")).getLastLoadedUrl()));
    }

    @Test
    public void filesAndFoldersAreRenamedAndDeleted() {
        openGoogleDrive();
        open("Letters");
        files.rowMenu("draft.txt", R.id.rename_menu);
        dialogEditor().setText("letter.txt");
        confirm();
        waitForList(() -> files.rows().contains("letter.txt"));
        files.rowMenu("Old notes", R.id.rename_menu);
        dialogEditor().setText("Archive");
        confirm();
        waitForList(() -> files.rows().contains("Archive"));
        files.rowMenu("old.txt", R.id.delete_menu);
        confirm();
        waitForList(() -> !files.rows().contains("old.txt"));
        // Opens spare.txt's details, and the delete there comes from that screen's menu rather
        // than the row's.
        files.preview("spare.txt");
        shadowOf(files.screen).clickMenuItem(R.id.delete_menu);
        confirm();
        // A delete from the details screen must return to the file list before spare.txt's absence
        // is checked.
        waitForList(() -> files.section() instanceof FileListFragment && !files.rows().contains("spare.txt"));

        files.back();
        // Reopening Letters lists it afresh, so the result reflects the drive and not the earlier
        // list.
        open("Letters");
        assertEquals(Arrays.asList("A", "Archive", "L", "letter.txt"), files.rows());
    }

    /**
     * Renames one file in Maths and one in its Geometry subfolder. After going back, Maths must
     * show halves.txt and still list Geometry under its own name.
     */
    @Test
    public void aRenameInASubfolderRenamesOnlyThatFile() {
        openGoogleDrive();
        open("Homework");
        open("Maths");
        files.rowMenu("fractions.txt", R.id.rename_menu);
        dialogEditor().setText("halves.txt");
        confirm();
        waitForList(() -> files.rows().contains("halves.txt"));
        open("Geometry");
        files.rowMenu("angles.txt", R.id.rename_menu);
        dialogEditor().setText("shapes.txt");
        confirm();
        waitForList(() -> files.rows().contains("shapes.txt"));

        files.back();
        // A condition that is always true just gives the list one wait after the back.
        waitForList(() -> true);
        assertEquals(Arrays.asList("G", "Geometry", "H", "halves.txt"), files.rows());
    }

    @Test
    public void aFileIsDownloadedToBeEmailedOpenedInAnotherAppOrPrinted() throws IOException {
        openGoogleDrive();
        open("Sharing");
        // The row actions mirror DropboxTest: email and open-in hand over the download, and print
        // names a job.
        files.rowMenu("rhyme.txt", R.id.email_menu);
        Intent send = files.chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File rhyme = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("Twinkle, twinkle, little star.", new String(Files.readAllBytes(rhyme.toPath()), StandardCharsets.UTF_8));
        files.rowMenu("rhyme.txt", R.id.open_in_menu);
        assertEquals(Uri.fromFile(rhyme), files.chosen().getData());
        files.rowMenu("rhyme.txt", R.id.print_menu);
        waitForList(() -> "Printing rhyme.txt".equals(PrintManagerShadow.jobName));
    }

    @Test
    public void filesAreCopiedFromGoogleDriveToTheCloudDriveAndBack() throws IOException {
        openGoogleDrive();
        open("Homework");
        files.rowMenu("notes.txt", R.id.copy_menu);
        // notes.txt goes to the Cloud Drive's From Google folder. Drawer section 2 is then
        // reopened, because paste leaves the main screen where it was.
        paste("Cloud Drive", "From Google");
        section(2);
        open("Cloud Drive");
        open("Art");
        files.rowMenu("sketch.txt", R.id.copy_menu);
        paste("Google Drive", "Inbox");

        section(2);
        open("Google Drive");
        open("Inbox");
        assertEquals("A heron by the pond.", fetch(shadowOf(files.preview("sketch.txt")).getLastLoadedUrl()));
        section(2);
        open("Cloud Drive");
        open("From Google");
        // The Cloud Drive's preview link carries the file's direct address in its "url" query
        // parameter, and that address is fetched.
        String direct = Uri.parse(shadowOf(files.preview("notes.txt")).getLastLoadedUrl()).getQueryParameter("url");
        assertEquals("Read chapter two.", fetch(direct));
    }

    /** Opens a row as MyFilesTest does; a list then asks for its next pages while the drive has more. */
    private void open(String name) {
        files.open(name);
        if (files.section() instanceof FileListFragment) {
            // Only a file list loads in pages. A details screen is opened without this wait.
            waitForList(() -> !CloudManagerFactory.getCloudManager(Drive.GOOGLE_DRIVE).canLoadMore());
        }
    }

    /** Switches Google Drive on in Manage services and plays the browser's part of the sign-in. */
    private void connect() throws IOException {
        section(3);
        googleSwitch().performClick();
        // The click starts the sign-in only after some work, so the wait lasts until an activity
        // has been started.
        AppDriver.waitFor(() -> shadowOf(files.screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(files.screen).getNextStartedActivity();
        // The started intent is a chooser, and the intent it wraps in EXTRA_INTENT carries the
        // authorization URL.
        String authorization = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
        HttpURLConnection page = (HttpURLConnection) new URL(authorization).openConnection();
        page.setInstanceFollowRedirects(false);
        // The authorization page answers with a 302 to a return page, which must answer with 200.
        assertEquals(302, page.getResponseCode());
        assertEquals(200, ((HttpURLConnection) new URL(page.getHeaderField("Location")).openConnection()).getResponseCode());
        // signed in, then the tokens are sent to the launchpad server while "Linking account…" shows
        waitForList(() -> CloudManagerFactory.getCloudManager(Drive.GOOGLE_DRIVE).isLoggedIn());
        assertEquals("Connected", googleStatus());
    }

    private void openGoogleDrive() {
        try {
            connect();
        } catch (IOException e) {
            // Lets tests that declare no IOException use this helper, turning any failure into a
            // test failure.
            throw new AssertionError(e);
        }
        section(2);
        open("Google Drive");
    }

    /** Opens a section from the drawer: 2 My files, 3 Manage services. */
    private void section(int position) {
        ((ListView) files.screen.findViewById(R.id.list)).performItemClick(null, position, position);
        // Runs queued work before laying out, so the new section's views exist when they are read.
        AppDriver.idle();
        layOut();
    }

    private View googleSwitch() {
        // Row 0 is Google Drive's. Nothing is laid out here, so callers rely on section having
        // done that.
        return ((ListView) files.section().getView().findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.on_of_switch);
    }

    private String googleStatus() {
        layOut();
        // Lays out first so the status text is current after a click.
        View row = ((ListView) files.section().getView().findViewById(android.R.id.list)).getChildAt(0);
        return ((TextView) row.findViewById(R.id.connection_status)).getText().toString();
    }

    /** Pastes the file whose copy was asked for into a folder of a drive, in the copy screen. */
    private void paste(String drive, String folder) {
        AppCompatActivity main = files.screen;
        // The copy screen started by the row's copy menu becomes files.screen, so open and the
        // menu click act on it.
        files.screen = (AppCompatActivity) AppDriver.follow(main);
        open(drive);
        open(folder);
        shadowOf(files.screen).clickMenuItem(R.id.paste_menu);
        // A paste ends by finishing the copy screen, and the main screen is restored after it.
        AppDriver.waitFor(files.screen::isFinishing);
        files.screen = main;
    }

    private static String id(String link) {
        // Index 5 of the "/" split is the id segment of a docs.google.com/file/d/ link, as traced
        // at the 403 check.
        return link.split("/")[5];
    }

}
