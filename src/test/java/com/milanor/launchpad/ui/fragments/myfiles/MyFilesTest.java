package com.milanor.launchpad.ui.fragments.myfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My files of a logged-in user on the Cloud drive and the School network, which the local server keeps. */
@RunWith(RobolectricTestRunner.class)
public class MyFilesTest {
    private AppCompatActivity menu;

    @Before
    public void openMyFiles() throws Exception {
        AppDriver.storeUser("gws-grace", "Grace Pupil");
        // The app registers these drives at its start for a user logged in then (LaunchpadApp).
        Method init = LaunchpadApp.class.getDeclaredMethod("initCloudManagers");
        init.setAccessible(true);
        init.invoke(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu = (AppCompatActivity) AppDriver.start();
        ((ListView) menu.findViewById(R.id.list)).performItemClick(null, 2, 2);
        AppDriver.idle();
    }

    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }

    @Test
    public void theDrivesListTheEnabledDrivesAndOpenTheirFolders() {
        assertEquals(Arrays.asList("Cloud Drive", "School Network"), rows());
        open("School Network");
        assertEquals("School Network", menu.getTitle().toString());
        assertEquals(Arrays.asList("H", "Home", "S", "Shared"), rows());
        open("Home");
        assertEquals(Arrays.asList("R", "Reports", "T", "timetable.txt"), rows());
    }

    @Test
    public void aFolderListsWithSectionsIsSearchedAndItsFilesPreview() {
        open("Cloud Drive");
        open("Homework");
        assertEquals(Arrays.asList("E", "essay.txt", "M", "Maths", "model.xyz", "O", "owl.png", "S", "song.mp3"), rows());
        SearchView search = (SearchView) toolbar().getMenu().findItem(R.id.search_menu).getActionView();
        search.setQuery("ma", false);
        layOut();
        assertEquals(Arrays.asList("M", "Maths"), rows());
        open("Maths");
        assertEquals(Arrays.asList("S", "sums.txt"), rows());
    }

    private Toolbar toolbar() {
        return menu.findViewById(R.id.toolbar);
    }

    private Fragment section() {
        return menu.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the row showing this name and waits for the screen it opens to show its list. */
    private void open(String name) {
        RecyclerView list = section().getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(name)) {
                list.getChildAt(i).performClick();
                Fragment before = section();
                AppDriver.waitFor(() -> {
                    layOut();
                    return section() != before && !rows().isEmpty();
                });
                return;
            }
        }
        throw new AssertionError("no row " + name + " in " + rows());
    }

    /** The texts of the rows of the list shown, section letters included where shown. */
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

    /** Lets the frames due pass, so lists lay out their rows. */
    private static void layOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
