package com.milanor.launchpad.ui.fragments.myfiles;

import static com.milanor.launchpad.ui.fragments.myfiles.MyFilesTest.confirm;
import static com.milanor.launchpad.ui.fragments.myfiles.MyFilesTest.dialogEditor;
import static com.milanor.launchpad.ui.fragments.myfiles.MyFilesTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Google Drive connected from Manage services and used in My files, against the local Google stand-in. */
@RunWith(RobolectricTestRunner.class)
// a tall screen, so the Google Drive card shows below the Cloud drive and the School network
@Config(shadows = PrintManagerShadow.class, qualifiers = "h1200dp")
public class GoogleDriveTest {
    private AppCompatActivity screen;

    @Before
    public void startLoggedIn() throws Exception {
        AppDriver.storeUser("gws-ada", "Ada Pupil");
        // The app registers the Cloud drive at its start for a user logged in then (LaunchpadApp).
        Method init = LaunchpadApp.class.getDeclaredMethod("initCloudManagers");
        init.setAccessible(true);
        init.invoke(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = (AppCompatActivity) AppDriver.start();
    }

    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }

    @Test
    public void switchingGoogleDriveOnSignsInAndLinksItAndOffUnlinksIt() throws IOException {
        section(3);
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        googleSwitch().performClick();
        AppDriver.idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals("Not connected", googleStatus());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        connect();
        section(2);
        assertTrue(rows().toString(), rows().contains("Google Drive"));
        assertTrue(rows().toString(), rows().stream().anyMatch(text -> text.matches("\\d+% of 4.0 KB used")));

        section(3);
        googleSwitch().performClick();
        waitForList(() -> "Not connected".equals(googleStatus()));
        section(2);
        assertFalse(rows().contains("Google Drive"));
    }

    @Test
    public void theRootAndAFolderListOnlyTheirOwnFilesOverPagesAndSearchAndPreviewWork() throws IOException {
        openGoogleDrive();
        assertEquals(Arrays.asList("H", "Homework", "I", "Inbox", "L", "Letters", "P", "Projects", "S", "Sharing"), rows());
        open("Homework");
        assertEquals(Arrays.asList("E", "essay.txt", "M", "Maths", "N", "notes.txt", "P", "poem.txt", "S", "story.txt"), rows());
        SearchView search = (SearchView) toolbar().getMenu().findItem(R.id.search_menu).getActionView();
        search.setQuery("st", false);
        layOut();
        assertEquals(Arrays.asList("S", "story.txt"), rows());
        search.setQuery("", false);

        String link = shadowOf(preview("essay.txt")).getLastLoadedUrl();
        assertTrue(link.startsWith("https://docs.google.com/file/d/"));
        assertEquals("Herons wait by the water.", fetch(link));
        back();
        assertEquals(403, ((HttpURLConnection) new URL(link.replace(id(link), id(link) + "0")).openConnection()).getResponseCode());
    }

    @Test
    public void anUploadADocumentAndAFolderAreAddedWithTheirContents() throws IOException {
        openGoogleDrive();
        open("Projects");
        File picked = new File(screen.getCacheDir(), "pond.txt");
        Files.write(picked.toPath(), "Dig, fill, wait".getBytes(StandardCharsets.UTF_8));
        shadowOf(screen).clickMenuItem(R.id.upload_menu);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitForList(() -> rows().contains("pond.txt"));

        shadowOf(screen).clickMenuItem(R.id.create_document_menu);
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity document = AppDriver.follow(screen);
        List<EditText> fields = editors(document.getWindow().getDecorView(), new ArrayList<>());
        fields.get(fields.size() - 2).setText("fish");
        fields.get(fields.size() - 1).setText("Three goldfish.");
        shadowOf(document).clickMenuItem(R.id.done_menu);
        shadowOf(screen).receiveResult(request, shadowOf(document).getResultCode(), shadowOf(document).getResultIntent());
        waitForList(() -> rows().contains("fish.txt"));

        shadowOf(screen).clickMenuItem(R.id.create_folder_menu);
        dialogEditor().setText("Plants");
        confirm();
        waitForList(() -> rows().contains("Plants"));
        assertEquals(Arrays.asList("F", "fish.txt", "P", "plan.txt", "Plants", "pond.txt"), rows());
        assertEquals("Dig, fill, wait", fetch(shadowOf(preview("pond.txt")).getLastLoadedUrl()));
        back();
        assertEquals("Three goldfish.", fetch(shadowOf(preview("fish.txt")).getLastLoadedUrl()));
    }

    @Test
    public void filesAndFoldersAreRenamedAndDeleted() {
        openGoogleDrive();
        open("Letters");
        rowMenu("draft.txt", R.id.rename_menu);
        dialogEditor().setText("letter.txt");
        confirm();
        waitForList(() -> rows().contains("letter.txt"));
        rowMenu("Old notes", R.id.rename_menu);
        dialogEditor().setText("Archive");
        confirm();
        waitForList(() -> rows().contains("Archive"));
        rowMenu("old.txt", R.id.delete_menu);
        confirm();
        waitForList(() -> !rows().contains("old.txt"));
        preview("spare.txt");
        shadowOf(screen).clickMenuItem(R.id.delete_menu);
        confirm();
        waitForList(() -> section() instanceof FileListFragment && !rows().contains("spare.txt"));

        back();
        open("Letters");
        assertEquals(Arrays.asList("A", "Archive", "L", "letter.txt"), rows());
    }

    @Test
    public void aRenameInASubfolderRenamesOnlyThatFile() {
        openGoogleDrive();
        open("Homework");
        open("Maths");
        rowMenu("fractions.txt", R.id.rename_menu);
        dialogEditor().setText("halves.txt");
        confirm();
        waitForList(() -> rows().contains("halves.txt"));
        open("Geometry");
        rowMenu("angles.txt", R.id.rename_menu);
        dialogEditor().setText("shapes.txt");
        confirm();
        waitForList(() -> rows().contains("shapes.txt"));

        back();
        waitForList(() -> true);
        assertEquals(Arrays.asList("G", "Geometry", "H", "halves.txt"), rows());
    }

    @Test
    public void aFileIsDownloadedToBeEmailedOpenedInAnotherAppOrPrinted() throws IOException {
        openGoogleDrive();
        open("Sharing");
        rowMenu("rhyme.txt", R.id.email_menu);
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File rhyme = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("Twinkle, twinkle, little star.", new String(Files.readAllBytes(rhyme.toPath()), StandardCharsets.UTF_8));
        rowMenu("rhyme.txt", R.id.open_in_menu);
        assertEquals(Uri.fromFile(rhyme), chosen().getData());
        rowMenu("rhyme.txt", R.id.print_menu);
        waitForList(() -> "Printing rhyme.txt".equals(PrintManagerShadow.jobName));
    }

    @Test
    public void filesAreCopiedFromGoogleDriveToTheCloudDriveAndBack() throws IOException {
        openGoogleDrive();
        open("Homework");
        rowMenu("notes.txt", R.id.copy_menu);
        paste("Cloud Drive", "From Google");
        section(2);
        open("Cloud Drive");
        open("Art");
        rowMenu("sketch.txt", R.id.copy_menu);
        paste("Google Drive", "Inbox");

        section(2);
        open("Google Drive");
        open("Inbox");
        assertEquals("A heron by the pond.", fetch(shadowOf(preview("sketch.txt")).getLastLoadedUrl()));
        section(2);
        open("Cloud Drive");
        open("From Google");
        String direct = Uri.parse(shadowOf(preview("notes.txt")).getLastLoadedUrl()).getQueryParameter("url");
        assertEquals("Read chapter two.", fetch(direct));
    }

    /** Switches Google Drive on in Manage services and plays the browser's part of the sign-in. */
    private void connect() throws IOException {
        section(3);
        googleSwitch().performClick();
        AppDriver.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        String authorization = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
        HttpURLConnection page = (HttpURLConnection) new URL(authorization).openConnection();
        page.setInstanceFollowRedirects(false);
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
            throw new AssertionError(e);
        }
        section(2);
        open("Google Drive");
    }

    /** Opens a section from the drawer: 2 My files, 3 Manage services. */
    private void section(int position) {
        ((ListView) screen.findViewById(R.id.list)).performItemClick(null, position, position);
        AppDriver.idle();
        layOut();
    }

    private View googleSwitch() {
        return ((ListView) section().getView().findViewById(android.R.id.list)).getChildAt(0).findViewById(R.id.on_of_switch);
    }

    private String googleStatus() {
        layOut();
        View row = ((ListView) section().getView().findViewById(android.R.id.list)).getChildAt(0);
        return ((TextView) row.findViewById(R.id.connection_status)).getText().toString();
    }

    /** Pastes the file whose copy was asked for into a folder of a drive, in the copy screen. */
    private void paste(String drive, String folder) {
        AppCompatActivity main = screen;
        screen = (AppCompatActivity) AppDriver.follow(main);
        open(drive);
        open(folder);
        shadowOf(screen).clickMenuItem(R.id.paste_menu);
        AppDriver.waitFor(screen::isFinishing);
        screen = main;
    }

    private Toolbar toolbar() {
        return screen.findViewById(R.id.toolbar);
    }

    private Fragment section() {
        return screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private WebView preview(String name) {
        open(name);
        WebView webView = section().getView().findViewById(R.id.web_view);
        AppDriver.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return webView;
    }

    private static String id(String link) {
        return link.split("/")[5];
    }

    private void back() {
        screen.onBackPressed();
        layOut();
    }

    private static List<EditText> editors(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            editors(((ViewGroup) view).getChildAt(i), fields);
        }
        return fields;
    }

    /** Taps the more button of a row and the item of the menu it shows. */
    private void rowMenu(String name, int itemId) {
        row(name).findViewById(R.id.more).performClick();
        AppDriver.idle();
        ListView items = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no such item");
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private Intent chosen() {
        AppDriver.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Waits until no progress shows and the condition holds. */
    private static void waitForList(BooleanSupplier condition) {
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

    private void open(String name) {
        Fragment before = section();
        row(name).performClick();
        AppDriver.waitFor(() -> section() != before && section().getView() != null);
        if (section() instanceof FileListFragment) {
            // the list asks for the next page while the drive has more
            waitForList(() -> !CloudManagerFactory.getCloudManager(Drive.GOOGLE_DRIVE).canLoadMore());
        }
    }

    /** The row showing this name, scrolling the list down to it. */
    private View row(String name) {
        layOut();
        RecyclerView list = section().getView().findViewById(R.id.recycler_view);
        for (int scrolls = 0; scrolls < 10; scrolls++, list.scrollBy(0, 400), layOut()) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i), new ArrayList<>()).contains(name)) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row " + name + " in " + rows());
    }

    private List<String> rows() {
        layOut();
        return texts(section().getView().findViewById(R.id.recycler_view), new ArrayList<>());
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    private static void layOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
