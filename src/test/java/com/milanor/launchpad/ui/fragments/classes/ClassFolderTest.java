/*
 * Drives a folder inside a class's Applications page through the UI and checks each change against
 * the server's copy of the class apps. openFolder sets the three fields: it opens the class, waits
 * for its app list, taps the folder row and keeps the intent that tap started. returnTo later
 * replays that intent as an OK result so the class screen takes the folder's outcome. So returnTo
 * is only valid after openFolder has run in the same test. Server state is read through
 * ClassesDriver.serverApps, so every UI step is checked both on screen and on the server.
 */
package com.milanor.launchpad.ui.fragments.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** A folder of a class opened by its owner: rename, delete, and its apps dragged out or deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ClassFolderTest {
    private Activity screen;
    private RecyclerView classApps;
    /**
     * The intent the class screen started to open the folder; returnTo hands it back so the class
     * screen receives the folder's result as its own.
     */
    private Intent opened;

    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }

    @Test
    public void theOwnerRenamesAndDeletesAFolder() {
        Activity folder = openFolder("Old labs");
        // The rename is made by typing into the first EditText found inside the toolbar and then
        // firing the done item.
        options(folder, R.id.rename_menu);
        ClassesDriver.editor(folder.findViewById(R.id.toolbar)).setText("Archive");
        options(folder, R.id.done_menu);
        // The title is polled because it changes asynchronously after done.
        AppDriver.waitFor(() -> folder.getTitle().toString().equals("Archive"));
        // A null folder makes names list the class's top-level entries, where a folder appears
        // under its own name.
        assertTrue(ClassesDriver.names(ClassesDriver.serverApps("gws-grace", 202), null).contains("Archive"));

        options(folder, R.id.delete_menu);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the delete finishes the folder screen, and only the returned result makes the
        // class list drop the folder, hence returnTo before polling the list.
        AppDriver.waitFor(folder::isFinishing);
        returnTo(folder);
        AppDriver.waitFor(() -> !ClassesDriver.names(classApps).contains("Archive"));
        assertFalse(ClassesDriver.names(ClassesDriver.serverApps("gws-grace", 202), null).contains("Archive"));
    }

    @Test
    public void theOwnerMovesAnAppBackToTheClassAndDeletesAnotherByDragging() {
        Activity folder = openFolder("Experiments");
        RecyclerView apps = folder.findViewById(R.id.recycler_view);
        // dragToCard counts from the end of the adapter, so 2 is the second-to-last special card
        // and 1 the last; the later checks show Titration reaches the class and Flame tests is
        // gone from it.
        ClassesDriver.dragToCard(apps, "Titration", 2);
        ClassesDriver.dragToCard(apps, "Flame tests", 1);
        // Both drops empty the folder's list at once, before the server is checked.
        assertEquals(0, apps.getAdapter().getItemCount());
        // Naming the folder makes names return only the apps stored inside it.
        AppDriver.waitFor(() -> ClassesDriver.names(ClassesDriver.serverApps("gws-grace", 202), "Experiments").isEmpty());

        // Leaving with back must still finish with RESULT_OK, which returnTo asserts.
        folder.onBackPressed();
        returnTo(folder);
        AppDriver.waitFor(() -> ClassesDriver.names(classApps).contains("Titration"));
        List<String> saved = ClassesDriver.names(ClassesDriver.serverApps("gws-grace", 202), null);
        assertEquals(Arrays.asList(true, false), Arrays.asList(saved.contains("Titration"), saved.contains("Flame tests")));
    }

    /** Opens Chemistry, which the user owns, and its folder of this name. */
    private Activity openFolder(String name) {
        screen = ClassesDriver.openClass(ClassesDriver.openMyClasses("gws-grace", "Grace Pupil"), "Chemistry");
        // The class screen's first page holds its app list; rows appear only once the server
        // answers, hence the wait.
        classApps = ClassesDriver.pages(screen).get(0).getView().findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> classApps.getChildCount() > 0);
        ClassesDriver.row(classApps, name).performClick();
        // peekNextStartedActivity reads the intent without taking it off Robolectric's queue, so
        // the following call can still start that screen.
        opened = shadowOf(screen).peekNextStartedActivity();
        return AppDriver.follow(screen);
    }

    /**
     * Fires a toolbar menu item as a tap would, then lets pending work run.
     */
    private static void options(Activity folder, int item) {
        ((Toolbar) folder.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        AppDriver.idle();
    }

    /** Hands the result of a finished folder screen back to the class screen. */
    private void returnTo(Activity folder) {
        // A folder screen that ended with any result other than OK fails here, before its result
        // is delivered.
        assertEquals(Activity.RESULT_OK, shadowOf(folder).getResultCode());
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, null);
        AppDriver.idle();
    }
}
