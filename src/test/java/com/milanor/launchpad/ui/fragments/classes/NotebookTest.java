/*
 * Drives the Notebook tab of a class in Robolectric against the local server, checking what a
 * member and an owner see and can do with lesson folders and lessons. Every test starts with
 * openNotebook, which sets the screen field; openFolder, options and many assertions then read
 * that field, so openFolder only works after openNotebook. Changes made in the app are confirmed
 * by reading the server directly with a second user's token through folderNames and lessonTitles,
 * which parse the responses with the app's own parsers. After each test closeScreens shuts every
 * screen the driver opened.
 */
package com.milanor.launchpad.ui.fragments.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.ContentWebViewActivity;
import com.milanor.launchpad.activity.classes.AddLessonsActivity;
import com.milanor.launchpad.http.parser.FoldersParser;
import com.milanor.launchpad.http.parser.LessonsParser;
import com.milanor.launchpad.model.classes.Folder;
import com.milanor.launchpad.model.classes.Lesson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Notebook tab of a class: lesson folders and lessons from the local server, with their visibility. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class NotebookTest {
    /**
     * The class screen from the latest openNotebook call; it is null until that runs, and every
     * helper that reads it depends on that order.
     */
    private Activity screen;

    /**
     * Runs after every test so that screens left open by one test cannot affect the next.
     */
    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }

    /**
     * A member gets only the folders shown to members, with no eye on a row and no add button, and
     * tapping a lesson opens a web page whose title and loaded HTML match that lesson.
     */
    @Test
    public void aMemberSeesOnlyVisibleFoldersAndLessonsWithoutEyesAndReadsALesson() {
        RecyclerView folders = openNotebook("gws-ada", "Ada Pupil", "Biology");
        assertEquals(Arrays.asList("Cells", "Plants"), ClassesDriver.names(folders));
        // Both visibilities are compared as one list, so a failure reports the row's eye and the
        // tab's add button together.
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(eye(folders, "Cells").getVisibility(),
                ((View) folders.getParent()).findViewById(R.id.add).getVisibility()));

        RecyclerView lessons = openFolder(folders, "Cells");
        assertEquals(Arrays.asList("Mitosis"), ClassesDriver.names(lessons));
        // Inside a folder the add button is looked up on the whole screen rather than the list's
        // parent, and it must stay hidden for a member.
        assertEquals(View.GONE, screen.findViewById(R.id.add).getVisibility());
        ClassesDriver.row(lessons, "Mitosis").performClick();
        // The lesson screen is started asynchronously, so the test waits until a start is queued
        // before following it.
        AppDriver.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Activity page = AppDriver.follow(screen);
        assertEquals(ContentWebViewActivity.class, page.getClass());
        assertEquals("Mitosis", page.getTitle().toString());
        // The lesson body reaches the WebView through loadDataWithBaseURL, so the shadow's record
        // of the last such call holds the HTML that is shown.
        assertEquals("<h1>Mitosis</h1><p>A cell divides in two.</p>",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);
    }

    /**
     * The owner also sees folders hidden from members, such as Drafts with its eye showing. After
     * adding Acids and toggling Atoms and Drafts, another user's list is Drafts, Bonds, Reactions,
     * Acids: Atoms became hidden and Drafts became shown.
     */
    @Test
    public void theOwnerCreatesAFolderAndHidesAndShowsFolders() {
        RecyclerView folders = openNotebook("gws-grace", "Grace Pupil", "Chemistry");
        assertEquals(Arrays.asList("Atoms", "Drafts", "Bonds", "Reactions"), ClassesDriver.names(folders));
        assertEquals(View.VISIBLE, eye(folders, "Drafts").getVisibility());
        ((View) folders.getParent()).findViewById(R.id.add).performClick();
        AppDriver.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name field is found by searching the dialog's decor view, because the dialog comes
        // back from the shadow and is not built by the test.
        ClassesDriver.editor(dialog.getWindow().getDecorView()).setText("Acids");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new folder appears only after the server round trip, so its name is awaited instead
        // of asserted at once.
        AppDriver.waitFor(() -> ClassesDriver.names(folders).contains("Acids"));

        eye(folders, "Atoms").performClick();
        eye(folders, "Drafts").performClick();
        // The result is read from the server with another user's token, because the owner's own
        // list keeps showing hidden folders.
        AppDriver.waitFor(() -> folderNames("gws-alan").equals(Arrays.asList("Drafts", "Bonds", "Reactions", "Acids")));
    }

    /**
     * In Bonds the owner deletes Covalent bonds from its row menu, filters the rest, clears the
     * filter and toggles two eyes. Another user then sees only Metallic bonds, while a refresh
     * still shows the owner both remaining lessons.
     */
    @Test
    public void theOwnerSearchesDeletesHidesAndShowsLessons() {
        RecyclerView lessons = openFolder(openNotebook("gws-grace", "Grace Pupil", "Chemistry"), "Bonds");
        assertEquals(Arrays.asList("Covalent bonds", "Ionic bonds", "Metallic bonds"), ClassesDriver.names(lessons));
        ClassesDriver.row(lessons, "Covalent bonds").findViewById(R.id.more).performClick();
        ClassesDriver.choose("Delete");
        SearchView search = (SearchView) options().findItem(R.id.search_menu).getActionView();
        // The query AL matches Metallic bonds but not Ionic bonds, which shows that the filter
        // ignores case; passing false means the query is not submitted.
        search.setQuery("AL", false);
        AppDriver.idle();
        assertEquals(Arrays.asList("Metallic bonds"), ClassesDriver.names(lessons));
        // Clearing the query restores every row, so both eyes can be clicked below.
        search.setQuery("", false);
        AppDriver.idle();
        eye(lessons, "Ionic bonds").performClick();
        eye(lessons, "Metallic bonds").performClick();
        // The number passed is the folder queried on the server; after the two toggles, the only
        // title left visible to another user is Metallic bonds.
        AppDriver.waitFor(() -> lessonTitles("gws-alan", 3013).equals(Arrays.asList("Metallic bonds")));
        options().performIdentifierAction(R.id.refresh_menu, 0);
        // After a reload from the server the owner still sees both hidden and shown lessons, and
        // the deleted lesson stays gone.
        AppDriver.waitFor(() -> ClassesDriver.names(lessons).equals(Arrays.asList("Ionic bonds", "Metallic bonds")));
    }

    /**
     * Done without a title sets an error on the title field and keeps the add screen open. With a
     * title the screen finishes with RESULT_OK, and handing that result to the class screen
     * reloads the folder with Combustion and Oxidation.
     */
    @Test
    public void theOwnerAddsALessonWithATitle() {
        RecyclerView lessons = openFolder(openNotebook("gws-grace", "Grace Pupil", "Chemistry"), "Reactions");
        screen.findViewById(R.id.add).performClick();
        // The start intent is kept so that the add screen's result can later be delivered to the
        // class screen for that same request.
        Intent started = shadowOf(screen).peekNextStartedActivity();
        Activity add = AppDriver.follow(screen);
        assertEquals(AddLessonsActivity.class, add.getClass());
        // The title editor is the first editor in the container, and the content field is the
        // second child of the same parent.
        List<EditText> fields = Arrays.asList(ClassesDriver.editor(add.findViewById(R.id.container)),
                (EditText) ((ViewGroup) ClassesDriver.editor(add.findViewById(R.id.container)).getParent()).getChildAt(1));
        fields.get(1).setText("<p>Iron rusts</p>");
        done(add);
        assertNotNull(fields.get(0).getError());
        assertFalse(add.isFinishing());

        fields.get(0).setText("Oxidation");
        done(add);
        AppDriver.waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, null);
        // The folder reloads only after the result arrives, so the full list is awaited.
        AppDriver.waitFor(() -> ClassesDriver.names(lessons).equals(Arrays.asList("Combustion", "Oxidation")));
    }

    /**
     * Back from a folder leaves the class with exactly three pages, and a single tap on an app row
     * queues exactly one activity start.
     */
    @Test
    public void backFromAFoldersLessonsTheClassHasItsThreePagesOnceAndATapOpensOneApp() {
        openFolder(openNotebook("gws-ada", "Ada Pupil", "Biology"), "Cells");
        screen.onBackPressed();
        AppDriver.idle();
        // A count above three would mean that going back added pages on top of the existing ones.
        assertEquals(3, ClassesDriver.pages(screen).size());

        RecyclerView apps = ClassesDriver.pages(screen).get(0).getView().findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> apps.getChildCount() > 0);
        ClassesDriver.row(apps, "Microscope").performClick();
        AppDriver.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        AppDriver.idle();
        // The first queued start is removed; a second one would make the assertNull below fail, so
        // one tap must launch only once.
        shadowOf(screen).getNextStartedActivity();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * A refresh begun inside a folder and still running while the class is left and reopened ends
     * with no dialog showing and the lessons list still holding Mitosis.
     */
    @Test
    public void lessonsReloadedWhileTheClassIsLeftAreShownOnReturn() throws InterruptedException {
        RecyclerView lessons = openFolder(openNotebook("gws-ada", "Ada Pupil", "Biology"), "Cells");
        shadowOf(screen).clickMenuItem(R.id.refresh_menu);
        ClassesDriver.leaveAndReturn(screen);
        // getLatestDialog must return the dialog shown by the refresh; it has to be dismissed by
        // the time the class is back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Mitosis"), ClassesDriver.names(lessons));
    }

    /** Opens the class of this name from My classes and its Notebook tab once its folders show. */
    private RecyclerView openNotebook(String token, String user, String name) {
        // The screen field is assigned here, and every later helper and assertion reads it.
        screen = ClassesDriver.openClass(ClassesDriver.openMyClasses(token, user), name);
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(2);
        AppDriver.idle();
        // The pager is moved to index 2, but the Notebook page is picked by type from the pages
        // list, and get() fails the test if no page is a NotebookFragment.
        RecyclerView folders = ClassesDriver.pages(screen).stream().filter(NotebookFragment.class::isInstance).findFirst().get().getView().findViewById(R.id.recycler_view);
        // Waiting for a first row ensures the folders have loaded before any row is looked up by
        // name.
        AppDriver.waitFor(() -> folders.getChildCount() > 0);
        return folders;
    }

    /** Opens the folder of this name and waits for its lessons. */
    private RecyclerView openFolder(RecyclerView folders, String name) {
        ClassesDriver.row(folders, name).performClick();
        AppDriver.idle();
        // Opening a folder stays on the same screen and sets its title to the folder's name, so
        // the lessons list is the recycler view found on the screen afterwards.
        assertEquals(name, screen.getTitle().toString());
        RecyclerView lessons = screen.findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> lessons.getChildCount() > 0);
        return lessons;
    }

    /**
     * The menu of the class screen's toolbar, which holds the search and refresh items.
     */
    private Menu options() {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Fires the toolbar's done item and lets the main looper run, so that validation or finishing
     * has happened before the caller checks.
     */
    private static void done(Activity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.done_menu, 0);
        AppDriver.idle();
    }

    /** The visibility eye of the folder or lesson row of this name. */
    private static View eye(RecyclerView list, String name) {
        // The eye is taken to be the row's second child, so this breaks if the row layout changes
        // its child order.
        return ((ViewGroup) ClassesDriver.row(list, name)).getChildAt(1);
    }

    /** The lesson folders of Chemistry that the server shows to this user. */
    private static List<String> folderNames(String token) {
        // Parses the folder list fetched with this token and keeps only the names, in the order
        // the server sends them.
        List<String> names = new ArrayList<>();
        for (Folder folder : new FoldersParser().parse(read(token, "https://nodeapi.service.example/classes/202/lesson/folders")).getFolders()) {
            names.add(folder.getName());
        }
        return names;
    }

    /** The lessons of this folder of Chemistry that the server shows to this user. */
    private static List<String> lessonTitles(String token, int folder) {
        List<String> titles = new ArrayList<>();
        // Parses the lessons of the given folder fetched with this token and keeps only the
        // titles, in server order.
        for (Lesson lesson : new LessonsParser().parse(read(token, "https://nodeapi.launchpad.example/classes/202/folder/" + folder + "/lessons")).getFolders()) {
            titles.add(lesson.getTitle());
        }
        return titles;
    }

    /**
     * Sends the token as a request header and reads the whole body as UTF-8; an IOException
     * becomes an AssertionError, so callers need no throws clause and a network failure fails the
     * test.
     */
    private static String read(String token, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("token", token);
            // try-with-resources closes the response stream even when reading fails.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
