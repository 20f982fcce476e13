/*
 * Runs the Applications tab of a class through ClassesDriver, on a tall h1000dp screen, against
 * classes, apps and folders served locally. A member sees the apps read-only: no add button, no
 * long-click actions and no rename or delete in a folder. The owner creates an app and a folder
 * from the add button, and moves and deletes apps by dragging, with the saved state checked on the
 * server. Other tests check tapping apps, the SSO sign-in script with the user's class
 * credentials, card shape and the list after leaving and coming back.
 */
package com.milanor.launchpad.ui.fragments.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.myapps.ApplicationActivity;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.activity.classes.ClassFolderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The Applications tab of a class: its apps and folders from the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ClassAppsTest {
    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }

    @Test
    public void aMemberSeesTheClassAppsReadOnly() {
        // Biology is opened as a member; the first page of the class screen is its Applications
        // tab.
        Activity screen = ClassesDriver.openClass(ClassesDriver.openMyClasses("gws-grace", "Grace Pupil"), "Biology");
        View tab = ClassesDriver.pages(screen).get(0).getView();
        RecyclerView apps = tab.findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> apps.getChildCount() > 0);
        assertEquals(Arrays.asList("Microscope", "Field trips", "Species quiz"), ClassesDriver.names(apps));
        assertEquals(View.GONE, tab.findViewById(R.id.add).getVisibility());

        // A long click that is not handled returns false, and the list must keep all three items.
        assertFalse(ClassesDriver.row(apps, "Microscope").performLongClick());
        AppDriver.idle();
        assertEquals(3, apps.getAdapter().getItemCount());

        // Tapping a folder opens the folder screen titled with the folder's name and listing the
        // apps inside it.
        ClassesDriver.row(apps, "Field trips").performClick();
        Activity folder = AppDriver.follow(screen);
        assertEquals(ClassFolderActivity.class, folder.getClass());
        assertEquals("Field trips", folder.getTitle().toString());
        RecyclerView folderApps = folder.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Pond survey"), ClassesDriver.names(folderApps));
        Menu options = ((Toolbar) folder.findViewById(R.id.toolbar)).getMenu();
        // Rename and delete in the folder's toolbar must both be disabled for a member.
        assertFalse(options.findItem(R.id.rename_menu).isEnabled() || options.findItem(R.id.delete_menu).isEnabled());
        assertFalse(ClassesDriver.row(folderApps, "Pond survey").performLongClick());
    }

    @Test
    public void appsReloadedWhileTheClassIsLeftAreShownOnReturn() throws InterruptedException {
        Activity screen = ClassesDriver.openClass(ClassesDriver.openMyClasses("gws-grace", "Grace Pupil"), "Biology");
        RecyclerView apps = ClassesDriver.pages(screen).get(0).getView().findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> apps.getChildCount() > 0);
        ClassesDriver.row(apps, "Field trips").performClick();
        // The folder screen is taken from the queue and answered with RESULT_OK directly, so the
        // class screen gets a result without the folder ever opening.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(opened, Activity.RESULT_OK, null);
        ClassesDriver.leaveAndReturn(screen);
        // Once the class is shown again, the latest dialog must have closed and the list must hold
        // the same apps.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Microscope", "Field trips", "Species quiz"), ClassesDriver.names(apps));
    }

    @Test
    public void appAndFolderCardsAreSquareWithTheirNamesShownBelow() {
        Activity screen = ClassesDriver.openClass(ClassesDriver.openMyClasses("gws-grace", "Grace Pupil"), "Biology");
        RecyclerView apps = ClassesDriver.pages(screen).get(0).getView().findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> apps.getChildCount() > 0);
        for (String name : Arrays.asList("Microscope", "Field trips")) {
            ViewGroup card = (ViewGroup) ClassesDriver.row(apps, name);
            View box = card.findViewById(R.id.card_view);
            // The name is passed as the assertion message so a failure shows which card it was.
            assertEquals(name, box.getWidth(), box.getHeight());
            // The card's second child is the name label below the square box, and it must have a
            // height.
            assertTrue(name, card.getChildAt(1).getHeight() > 0);
        }
    }

    @Test
    public void tappingAClassAppStartsTheAppScreenWithIt() {
        Activity screen = ClassesDriver.openClass(ClassesDriver.openMyClasses("gws-grace", "Grace Pupil"), "Biology");
        RecyclerView apps = ClassesDriver.pages(screen).get(0).getView().findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> apps.getChildCount() > 0);

        ClassesDriver.row(apps, "Microscope").performClick();
        AppDriver.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ApplicationActivity.class.getName(), intent.getComponent().getClassName());
        AppModel app = intent.getParcelableExtra(ApplicationActivity.KEY_APP);
        // The app sent with the intent must carry the tapped app's name and this class's id.
        assertEquals(Arrays.asList("Microscope", 201L), Arrays.asList(app.getName(), app.getClassId()));
    }

    @Test
    public void aClassSsoAppSignsInWithTheUsersCredentialsForTheClass() {
        Activity screen = ClassesDriver.openClass(ClassesDriver.openMyClasses("gws-grace", "Grace Pupil"), "Biology");
        RecyclerView apps = ClassesDriver.pages(screen).get(0).getView().findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> apps.getChildCount() > 0);

        ClassesDriver.row(apps, "Species quiz").performClick();
        AppDriver.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        AppCompatActivity app = (AppCompatActivity) AppDriver.follow(screen);
        WebView webView = (WebView) app.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals("https://portal.example/math/login", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://portal.example/math/login");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        String signIn = shadowOf(webView).getLastEvaluatedJavascript();
        // The script must fill in this user's credentials for the class app, not the stored
        // credentials of another app.
        assertTrue(signIn, signIn.contains("e.value=\"grace.p\";") && signIn.contains("e.value=\"quiz-pass\";"));
    }

    @Test
    public void theOwnerCreatesAnAppAndAFolderAndMyClassesShowTheClassChangedOnRefresh() {
        Activity menu = ClassesDriver.openMyClasses("gws-grace", "Grace Pupil");
        Activity screen = ClassesDriver.openClass(menu, "art club");
        View tab = ClassesDriver.pages(screen).get(0).getView();
        RecyclerView apps = tab.findViewById(R.id.recycler_view);
        // In a class the user owns, the add button is shown.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.add).getVisibility());

        tab.findViewById(R.id.add).performClick();
        // The add button opens a choice; New app then shows a dialog with name and URL fields.
        ClassesDriver.choose("New app");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.app_name)).setText("Lab safety");
        ((EditText) dialog.findViewById(R.id.app_url)).setText("https://portal.example/safety");
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Creation goes through the server, so the list is polled until the new app appears.
        AppDriver.waitFor(() -> ClassesDriver.names(apps).contains("Lab safety"));

        tab.findViewById(R.id.add).performClick();
        ClassesDriver.choose("New folder");
        dialog = ShadowDialog.getLatestDialog();
        ClassesDriver.editor(dialog.getWindow().getDecorView()).setText("Worksheets");
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> ClassesDriver.names(apps).contains("Worksheets"));

        // After the class screen is closed, refreshing My classes must replace the class's old
        // date with a just-now time.
        screen.finish();
        ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.refresh_menu, 0);
        AppDriver.waitFor(() -> !AppDriver.visibleTexts(menu).contains("January 20"));
        assertTrue(AppDriver.visibleTexts(menu).contains("0 min. ago"));
    }

    @Test
    public void theOwnerMovesAnAppIntoAFolderAndDeletesAnotherByDragging() {
        Activity screen = ClassesDriver.openClass(ClassesDriver.openMyClasses("gws-grace", "Grace Pupil"), "Chemistry");
        RecyclerView apps = ClassesDriver.pages(screen).get(0).getView().findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> apps.getChildCount() > 0);

        // The app is dropped onto the Reading folder, and the second app onto card 1, which
        // deletes it.
        ClassesDriver.drag(apps, "Periodic table", "Reading");
        ClassesDriver.dragToCard(apps, "Molecule viewer", 1);
        assertFalse(ClassesDriver.names(apps).contains("Periodic table") || ClassesDriver.names(apps).contains("Molecule viewer"));
        // The deletion reaches the server asynchronously, so class 202's saved apps are polled
        // until the deleted app is gone.
        AppDriver.waitFor(() -> !ClassesDriver.names(ClassesDriver.serverApps("gws-grace", 202), null).contains("Molecule viewer"));
        List<AppModel> saved = ClassesDriver.serverApps("gws-grace", 202);
        // Null selects the top level; the moved app must now be listed only inside Reading, after
        // Glossary.
        assertFalse(ClassesDriver.names(saved, null).contains("Periodic table"));
        assertEquals(Arrays.asList("Glossary", "Periodic table"), ClassesDriver.names(saved, "Reading"));
    }
}
