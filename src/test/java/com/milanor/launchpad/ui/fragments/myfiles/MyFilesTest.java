/*
 * Drives the My files screen under Robolectric the way a user would. Each test stores a user,
 * registers the drives, opens My files from position 2 of the drawer list, then taps rows, menus
 * and dialogs, and checks the row texts and the file contents fetched back over HTTP. The helpers
 * share the field screen, which is the activity being driven, and most of them read the fragment
 * in R.id.container through section(). After a tap the helpers either run the main looper briefly
 * (layOut) or wait until no progress dialog shows (waitForList), because lists load and lay out
 * later. OneDriveTest reuses these helpers through an instance of this class.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.Fragment;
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
import com.milanor.launchpad.http.Urls;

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
import java.io.InputStream;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** My files of a logged-in user on the Cloud drive and the School network, which the local server keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintManagerShadow.class)
public class MyFilesTest {
    /**
     * The activity all helpers act on; the copy test points it at the copy screen and back, and
     * OneDriveTest sets it directly.
     */
    AppCompatActivity screen;

    @Before
    public void openMyFiles() throws Exception {
        // The user is stored first so that the drive registration below runs for a logged-in user.
        AppDriver.storeUser("gws-grace", "Grace Pupil");
        // The app registers these drives at its start for a user logged in then (LaunchpadApp).
        Method init = LaunchpadApp.class.getDeclaredMethod("initCloudManagers");
        // getDeclaredMethod with setAccessible reaches the method whatever its access, and invoke
        // runs it on the test application.
        init.setAccessible(true);
        init.invoke(RuntimeEnvironment.getApplication());
        // Granted up front so downloads and uploads go ahead without a permission request; the
        // permission test denies it again at its start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Starts the main activity; the next line taps position 2 of the drawer list, which opens
        // My files, and idle lets that section appear.
        screen = (AppCompatActivity) AppDriver.start();
        ((ListView) screen.findViewById(R.id.list)).performItemClick(null, 2, 2);
        AppDriver.idle();
    }

    @After
    public void closeScreens() {
        // Runs after every test, failed ones included, so no screen carries over into the next
        // test.
        AppDriver.closeAll();
    }

    @Test
    public void theDrivesListTheEnabledDrivesAndOpenTheirFolders() {
        // No extra service is switched on here, so the drives list has just these two rows.
        assertEquals(Arrays.asList("Cloud Drive", "School Network"), rows());
        open("School Network");
        assertEquals("School Network", screen.getTitle().toString());
        // rows() collects every visible non-empty text, so each group's section letter comes
        // before its entries, e.g. H before Home.
        assertEquals(Arrays.asList("H", "Home", "S", "Shared"), rows());
        open("Home");
        assertEquals(Arrays.asList("R", "Reports", "T", "timetable.txt"), rows());
    }

    @Test
    public void aFolderListsWithSectionsIsSearchedAndItsFilesPreview() throws Exception {
        open("Cloud Drive");
        open("Homework");
        // Entries sort by name with one letter per group: model.xyz shares the M group with Maths,
        // so M appears once.
        assertEquals(Arrays.asList("E", "essay.txt", "M", "Maths", "model.xyz", "O", "owl.png", "S", "song.mp3"), rows());
        WebView text = preview("essay.txt");
        // The text preview loads a document viewer link whose url query parameter holds the file's
        // direct URL; the next line rebuilds the expected link by encoding that value.
        String direct = Uri.parse(shadowOf(text).getLastLoadedUrl()).getQueryParameter("url");
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + Urls.encode(direct), shadowOf(text).getLastLoadedUrl());
        assertEquals("My essay about owls.", fetch(direct));
        assertFalse(toolbar().getMenu().findItem(R.id.open_in_browser_menu).isVisible());
        shadowOf(screen).clickMenuItem(R.id.refresh_menu);
        // Refresh reloads the same page instead of loading a new URL, and the shadow counts
        // exactly one reload.
        assertEquals(1, shadowOf(text).getReloadInvocations());
        back();
        // Images and audio do not go through the viewer: they load as inline HTML through
        // loadDataWithBaseURL, with an img or a video tag pointing at an https address.
        assertTrue(shadowOf(preview("owl.png")).getLastLoadDataWithBaseURL().data.contains("<img src=\"https://"));
        back();
        assertTrue(shadowOf(preview("song.mp3")).getLastLoadDataWithBaseURL().data.contains("<video src=\"https://"));
        back();
        // model.xyz has no CDN copy (empty CDN URL): it previews from its direct URL all the same
        assertEquals("x y z", fetch(shadowOf(preview("model.xyz")).getLastLoadedUrl()));
        back();
        SearchView search = (SearchView) toolbar().getMenu().findItem(R.id.search_menu).getActionView();
        // With submit false, setQuery only sets the text; the filtered rows show once layOut has
        // let the list redraw.
        search.setQuery("ma", false);
        layOut();
        // Only Maths contains "ma", so its M letter is the only header left.
        assertEquals(Arrays.asList("M", "Maths"), rows());
        open("Maths");
        assertEquals(Arrays.asList("S", "sums.txt"), rows());
    }

    @Test
    public void anUploadADocumentAndAFolderAreAddedAndTheListReloads() throws Exception {
        open("Cloud Drive");
        open("Projects");
        // The picked file lives in the cache directory so its file URI can be returned as the
        // chooser's result.
        File picked = new File(screen.getCacheDir(), "seeds.txt");
        Files.write(picked.toPath(), "Sunflower, pea".getBytes(StandardCharsets.UTF_8));
        shadowOf(screen).clickMenuItem(R.id.upload_menu);
        // Upload starts a chooser; its EXTRA_INTENT holds the GET_CONTENT request, checked next.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The result goes back against the same intent that was started, so the activity can match
        // it to its request.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Each poll lays out the list and waits until the upload's progress dialog is gone and the
        // new row shows.
        waitForList(() -> rows().contains("seeds.txt"));

        writeDocument("ideas", "Paint the box green.");
        waitForList(() -> rows().contains("ideas.txt"));
        // A document with an empty title is submitted; the wait with a condition of true only
        // waits out any progress, and the next assertion proves no row was added for it.
        writeDocument("", "No title");
        waitForList(() -> true);
        // plan.txt was already in Projects; the uploaded and written files join it in name order.
        assertEquals(Arrays.asList("I", "ideas.txt", "P", "plan.txt", "S", "seeds.txt"), rows());

        // The create-folder dialog's first EditText takes the name, and confirm taps the dialog's
        // positive button.
        shadowOf(screen).clickMenuItem(R.id.create_folder_menu);
        dialogEditor().setText("Drawings");
        confirm();
        waitForList(() -> rows().contains("Drawings"));
        // The contents are read through each file's direct URL, as its preview reports it, so they
        // show what the server now holds.
        assertEquals("Sunflower, pea", fetch(directUrl("seeds.txt")));
        assertEquals("Paint the box green.", fetch(directUrl("ideas.txt")));
    }

    @Test
    public void filesAndFoldersAreRenamedAndDeletedFromTheRowAndDetailsMenus() {
        open("Cloud Drive");
        open("Letters");
        rowMenu("draft.txt", R.id.rename_menu);
        // The rename dialog starts filled with the current name.
        assertEquals("draft.txt", dialogEditor().getText().toString());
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
        // Deleting from the details screen: preview opens the file, the toolbar's delete is
        // confirmed, and the app returns to the file list without a toast.
        preview("spare.txt");
        shadowOf(screen).clickMenuItem(R.id.delete_menu);
        confirm();
        // The wait also requires a FileListFragment in the container again, because rows() reads
        // the recycler view of whatever section is shown.
        waitForList(() -> section() instanceof FileListFragment && !rows().contains("spare.txt"));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Going back and opening Letters again lists the folder anew, so the final rows reflect
        // what it holds now.
        back();
        open("Letters");
        assertEquals(Arrays.asList("A", "Archive", "L", "letter.txt"), rows());
    }

    @Test
    public void aFileIsDownloadedToBeEmailedOpenedInAnotherAppOrPrinted() throws Exception {
        open("Cloud Drive");
        open("Sharing");
        rowMenu("poem.txt", R.id.email_menu);
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Emailing first downloads the file; EXTRA_STREAM of the chosen SEND intent is a file URI
        // whose path is read directly.
        File poem = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("The owl and the pussycat went to sea.", new String(Files.readAllBytes(poem.toPath()), StandardCharsets.UTF_8));

        rowMenu("poem.txt", R.id.open_in_menu);
        Intent view = chosen();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Open in uses the same downloaded copy: same file URI, typed text/plain.
        assertEquals(Uri.fromFile(poem), view.getData());
        assertEquals("text/plain", view.getType());

        rowMenu("poem.txt", R.id.print_menu);
        // PrintManagerShadow, set in @Config, exposes the print job's name and adapter as static
        // fields; the wait polls the name.
        waitForList(() -> "Printing poem.txt".equals(PrintManagerShadow.jobName));
        File printed = new File(screen.getCacheDir(), "printed");
        // The adapter is driven by hand: onWrite into a new file must copy the downloaded bytes
        // exactly.
        ParcelFileDescriptor out = ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY);
        // This callback overrides nothing, since the byte comparison below is the check.
        PrintManagerShadow.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                });
        out.close();
        assertArrayEquals(Files.readAllBytes(poem.toPath()), Files.readAllBytes(printed.toPath()));
        // With the downloaded copy deleted, a second onWrite reports exactly one failure through
        // onWriteFailed.
        poem.delete();
        List<CharSequence> failures = new ArrayList<>();
        out = ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_WRITE_ONLY);
        PrintManagerShadow.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFailed(CharSequence error) {
                        failures.add(error);
                    }
                });
        out.close();
        assertEquals(1, failures.size());

        // An image prints under its own name too.
        rowMenu("dot.png", R.id.print_menu);
        waitForList(() -> "Printing dot.png".equals(PrintManagerShadow.jobName));
    }

    @Test
    public void withoutStorageAccessADownloadOrAnUploadWaitsForItAndADenialIsAnswered() throws Exception {
        // Revoking the permission granted in setup makes each download or upload ask for it first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open("Cloud Drive");
        open("Sharing");
        rowMenu("poem.txt", R.id.email_menu);
        // After a denial the toast shows and no further activity is started, so no chooser is
        // waiting.
        answerStorageRequest(PackageManager.PERMISSION_DENIED);
        assertEquals("Storage permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).peekNextStartedActivity());

        // Asking again and granting lets the same email action reach its chooser.
        rowMenu("poem.txt", R.id.email_menu);
        answerStorageRequest(PackageManager.PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_SEND, chosen().getAction());

        File picked = new File(screen.getCacheDir(), "rules.txt");
        Files.write(picked.toPath(), "Take turns.".getBytes(StandardCharsets.UTF_8));
        shadowOf(screen).clickMenuItem(R.id.upload_menu);
        // Here the picker's result comes before any permission answer; the upload then waits for
        // the grant.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        answerStorageRequest(PackageManager.PERMISSION_GRANTED);
        waitForList(() -> rows().contains("rules.txt"));
        // No activity is left pending, so the grant led to no further chooser or request.
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void aFileIsCopiedIntoAFolderOfAnotherDrive() throws Exception {
        open("Cloud Drive");
        open("Homework");
        rowMenu("essay.txt", R.id.copy_menu);
        // Copy opens a second activity for picking the destination; screen points at it so the
        // helpers act there, and main is kept to return to.
        AppCompatActivity main = screen;
        screen = (AppCompatActivity) AppDriver.follow(main);
        assertEquals("Copy", screen.getTitle().toString());
        open("School Network");
        // Paste stays hidden at the drive's top level and shows once a folder of it is open.
        assertFalse(toolbar().getMenu().findItem(R.id.paste_menu).isVisible());
        open("Shared");
        assertTrue(toolbar().getMenu().findItem(R.id.paste_menu).isVisible());
        shadowOf(screen).clickMenuItem(R.id.paste_menu);
        // Pasting finishes the copy screen; the wait ends once it is finishing.
        AppDriver.waitFor(screen::isFinishing);

        // Back on the main screen, My files is opened again from the drawer so the destination
        // folder is listed anew.
        screen = main;
        ((ListView) screen.findViewById(R.id.list)).performItemClick(null, 2, 2);
        AppDriver.idle();
        open("School Network");
        open("Shared");
        assertEquals("My essay about owls.", fetch(directUrl("essay.txt")));
    }

    Toolbar toolbar() {
        return screen.findViewById(R.id.toolbar);
    }

    Fragment section() {
        // Every list helper reads the fragment in R.id.container, which changes as folders and
        // details open.
        return screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens a file's details and returns the web view once it shows the preview. */
    WebView preview(String name) {
        open(name);
        WebView webView = section().getView().findViewById(R.id.web_view);
        // Either kind of preview counts as loaded, a URL or inline HTML; the page-load callbacks
        // are then run by hand, as the shadow web view does not fire them by itself.
        AppDriver.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null || shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        return webView;
    }

    /** The direct URL of a file of the list, as its preview gets it, and back to the list. */
    String directUrl(String name) {
        // Precondition: the file must preview through a loaded link with a url parameter, as the
        // text files here do.
        String url = Uri.parse(shadowOf(preview(name)).getLastLoadedUrl()).getQueryParameter("url");
        back();
        AppDriver.idle();
        return url;
    }

    static String fetch(String url) throws IOException {
        // Reads the whole response body as UTF-8; try-with-resources closes the stream even when
        // reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Creates a document from the list's menu as a user does in AddDocumentActivity. */
    void writeDocument(String title, String content) {
        shadowOf(screen).clickMenuItem(R.id.create_document_menu);
        // The request is peeked, not taken, so the started activity stays recorded for
        // AppDriver.follow, and it is kept to send the result back.
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity document = AppDriver.follow(screen);
        List<EditText> fields = new ArrayList<>();
        editors(document.getWindow().getDecorView(), fields);
        // the last two: the toolbar's title editor comes first
        fields.get(fields.size() - 2).setText(title);
        fields.get(fields.size() - 1).setText(content);
        // Done must finish the document screen; its result code and intent are then delivered to
        // the list screen against the original request.
        shadowOf(document).clickMenuItem(R.id.done_menu);
        assertTrue(document.isFinishing());
        shadowOf(screen).receiveResult(request, shadowOf(document).getResultCode(), shadowOf(document).getResultIntent());
    }

    void back() {
        screen.onBackPressed();
        // layOut after back lets the previous list lay out its rows before any helper reads them.
        layOut();
    }

    /** Answers the storage permission request made last. */
    private void answerStorageRequest(int answer) {
        // The intent mirrors what the platform's permission request activity returns: the
        // requested names and a results array with one matching entry.
        Intent answered = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{answer});
        // The permission request shows up as a started activity, so answering it means returning
        // this intent against that activity.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, answered);
    }

    /** Taps the positive button of the dialog shown last. */
    static void confirm() {
        // Idle first so the dialog is shown before getLatestDialog picks it, and again after so
        // the click's work runs.
        AppDriver.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    static EditText dialogEditor() {
        AppDriver.idle();
        List<EditText> fields = new ArrayList<>();
        editors(ShadowDialog.getLatestDialog().getWindow().getDecorView(), fields);
        // The first EditText found depth-first, in child order, in the latest dialog.
        return fields.get(0);
    }

    /**
     * Collects every EditText depth-first, in child order; an EditText's own children are not
     * searched.
     */
    private static void editors(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editors(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /** Taps the more button of a row and the item of the menu it shows. */
    void rowMenu(String name, int itemId) {
        // The row's more button opens a popup menu; its entries are read from the list inside the
        // latest popup window.
        row(name).findViewById(R.id.more).performClick();
        AppDriver.idle();
        ListView items = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items match by id, not by text, and the first match is clicked; no match fails the
            // test.
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no such item");
    }

    /**
     * Depth-first search that returns the first ListView, or null when the tree holds none.
     */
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

    /** The intent the user picks from the chooser started last. */
    Intent chosen() {
        // Sharing goes through a chooser whose EXTRA_INTENT is the intent the user would pick; the
        // wait covers the download before it.
        AppDriver.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Waits until no progress shows and the condition holds. */
    static void waitForList(BooleanSupplier condition) {
        // Each poll lays out for 50 ms, then fails while any shown ProgressDialog is still
        // showing, and only then checks the condition; with a condition of true it just waits for
        // progress to end.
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

    /** Taps the row showing this name and waits for the screen it opens. */
    void open(String name) {
        Fragment before = section();
        row(name).performClick();
        // A new fragment with a created view means the screen is open; file lists then also wait
        // out their loading progress.
        AppDriver.waitFor(() -> section() != before && section().getView() != null);
        if (section() instanceof FileListFragment) {
            waitForList(() -> true);
        }
    }

    /** The row showing this name, scrolling the list down to it. */
    View row(String name) {
        // Checks the rows on screen up to ten times; after each miss the for's update part scrolls
        // 400 pixels down and lays out. A row matches when any visible text in it equals the name
        // exactly.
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

    /** The texts of the rows of the list shown, section letters included where shown. */
    List<String> rows() {
        // Only children the recycler view has laid out are read, so rows off screen are left out.
        layOut();
        return texts(section().getView().findViewById(R.id.recycler_view), new ArrayList<>());
    }

    static List<String> texts(View view, List<String> texts) {
        // A visible TextView with text adds it and a visible ViewGroup is searched in child order;
        // invisible or gone views are skipped with their subtrees, which keeps hidden section
        // letters out.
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

    /** Lets the frames due pass, so lists lay out their rows. */
    static void layOut() {
        // Runs the main looper tasks due within the next 50 ms of virtual time, so pending frames
        // lay out the lists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
