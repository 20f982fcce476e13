package com.milanor.launchpad.ui.fragments.myfiles;

import static com.milanor.launchpad.ui.fragments.myfiles.MyFilesTest.confirm;
import static com.milanor.launchpad.ui.fragments.myfiles.MyFilesTest.dialogEditor;
import static com.milanor.launchpad.ui.fragments.myfiles.MyFilesTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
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

/** Dropbox in Manage services and My files, against the local server's stand-in for Dropbox. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintManagerShadow.class)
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
        ((RecyclerView) current().getView().findViewById(R.id.recycler_view)).scrollToPosition(2);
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

    @Test
    public void aSignInLeftUnfinishedLeavesDropboxOff() throws Exception {
        startApp("gws-alan", "Alan Teacher");
        section(3);
        dropboxSwitch().setChecked(true);
        ActivityController<DropBoxLoginActivity> login = Robolectric.buildActivity(DropBoxLoginActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        AppDriver.idle();
        login.pause().stop().destroy();
        layOut();
        assertFalse(dropboxSwitch().isChecked());
        assertFalse(CloudManagerFactory.getCloudManager(Drive.DROPBOX).isLoggedIn());
    }

    @Test
    public void theRootAndAFolderListAreSearchedAndAFilePreviewsThroughItsSharedLink() throws Exception {
        openDropbox();
        assertEquals(Arrays.asList("C", "Copies", "H", "Homework", "L", "Letters", "P", "Projects", "S", "Sharing"), rows());
        open("Homework");
        assertEquals(Arrays.asList("E", "essay.txt", "M", "Maths", "N", "notes.txt"), rows());
        String link = preview("essay.txt");
        assertEquals("My essay about owls.", fetch(link));
        back();
        assertEquals(link, preview("essay.txt"));
        back();
        SearchView search = (SearchView) toolbar().getMenu().findItem(R.id.search_menu).getActionView();
        search.setQuery("ma", false);
        layOut();
        assertEquals(Arrays.asList("M", "Maths"), rows());
        open("Maths");
        assertEquals(Arrays.asList("S", "sums.txt"), rows());
    }

    @Test
    public void anUploadADocumentAndAFolderAreAdded() throws Exception {
        openDropbox();
        open("Projects");
        File picked = new File(screen.getCacheDir(), "seeds.txt");
        Files.write(picked.toPath(), "Sunflower, pea".getBytes(StandardCharsets.UTF_8));
        shadowOf(screen).clickMenuItem(R.id.upload_menu);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitForProgress(() -> rows().contains("seeds.txt"));

        shadowOf(screen).clickMenuItem(R.id.create_document_menu);
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity document = AppDriver.follow(screen);
        List<EditText> fields = editors(document.getWindow().getDecorView(), new ArrayList<>());
        fields.get(fields.size() - 2).setText("ideas");
        fields.get(fields.size() - 1).setText("Paint the box green.");
        shadowOf(document).clickMenuItem(R.id.done_menu);
        shadowOf(screen).receiveResult(request, shadowOf(document).getResultCode(), shadowOf(document).getResultIntent());
        waitForProgress(() -> rows().contains("ideas.txt"));

        shadowOf(screen).clickMenuItem(R.id.create_folder_menu);
        dialogEditor().setText("Drawings");
        confirm();
        waitForProgress(() -> rows().contains("Drawings"));
        assertEquals(Arrays.asList("D", "Drawings", "I", "ideas.txt", "P", "plan.txt", "S", "seeds.txt"), rows());
        assertEquals("Sunflower, pea", fetch(preview("seeds.txt")));
        back();
        assertEquals("Paint the box green.", fetch(preview("ideas.txt")));
    }

    @Test
    public void filesAreRenamedAndDeleted() throws Exception {
        openDropbox();
        open("Letters");
        rowMenu("draft.txt", R.id.rename_menu);
        dialogEditor().setText("letter.txt");
        confirm();
        waitForProgress(() -> rows().contains("letter.txt"));
        rowMenu("old.txt", R.id.delete_menu);
        confirm();
        waitForProgress(() -> !rows().contains("old.txt"));
        assertEquals(Arrays.asList("L", "letter.txt"), rows());
        assertEquals("Dear Ada,", fetch(preview("letter.txt")));
    }

    @Test
    public void aFileIsDownloadedToBeEmailedOpenedInAnotherAppOrPrinted() throws Exception {
        openDropbox();
        open("Sharing");
        rowMenu("poem.txt", R.id.email_menu);
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File poem = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("The owl and the pussycat went to sea.", new String(Files.readAllBytes(poem.toPath()), StandardCharsets.UTF_8));
        rowMenu("poem.txt", R.id.open_in_menu);
        assertEquals(Uri.fromFile(poem), chosen().getData());
        rowMenu("poem.txt", R.id.print_menu);
        waitForProgress(() -> "Printing poem.txt".equals(PrintManagerShadow.jobName));
    }

    @Test
    public void filesAreCopiedToAndFromAnotherDrive() throws Exception {
        openDropbox();
        open("Homework");
        copy("notes.txt", "School Network", "Shared");
        open("Cloud Drive");
        open("Sharing");
        copy("poem.txt", "Dropbox", "Copies");
        open("School Network");
        open("Shared");
        assertTrue(rows().contains("notes.txt"));
        back();
        back();
        drive("Dropbox");
        open("Copies");
        assertEquals("The owl and the pussycat went to sea.", fetch(preview("poem.txt")));
    }

    /** As grace, whose Dropbox token an earlier sign-in saved: My files, Dropbox. */
    private void openDropbox() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("dropbox_access_token", "dbx-grace-token").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startApp("gws-grace", "Grace Pupil");
        AppDriver.waitFor(() -> CloudManagerFactory.getCloudManager(Drive.DROPBOX).getDriveSize() > 0);
        section(2);
        drive("Dropbox");
    }

    /** Opens a drive of the drives list (the third one lies below the first two). */
    private void drive(String name) {
        ((RecyclerView) current().getView().findViewById(R.id.recycler_view)).scrollToPosition(2);
        open(name);
    }

    /** Copies a file of the list shown into a folder of a drive, and goes back to My files. */
    private void copy(String name, String drive, String folder) {
        rowMenu(name, R.id.copy_menu);
        AppCompatActivity main = screen;
        screen = (AppCompatActivity) AppDriver.follow(main);
        drive(drive);
        open(folder);
        shadowOf(screen).clickMenuItem(R.id.paste_menu);
        AppDriver.waitFor(screen::isFinishing);
        screen = main;
        section(2);
    }

    /** Opens a file's details and returns the link its web view loads. */
    private String preview(String name) {
        open(name);
        WebView webView = current().getView().findViewById(R.id.web_view);
        AppDriver.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    private Toolbar toolbar() {
        return screen.findViewById(R.id.toolbar);
    }

    private void back() {
        screen.onBackPressed();
        layOut();
    }

    private Intent chosen() {
        AppDriver.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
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
        ListView items = list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no such item");
    }

    private static ListView list(View view) {
        ListView found = view instanceof ListView ? (ListView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = list(((ViewGroup) view).getChildAt(i));
        }
        return found;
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
