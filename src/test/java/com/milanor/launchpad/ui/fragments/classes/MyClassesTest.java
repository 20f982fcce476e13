/*
 * Opens My classes through the shared class driver and checks the class list against the server's
 * data: its order, its search, and the class screen a row opens. The second test opens Biology and
 * checks the title, the owner flag carried in the start intent, and the three tab titles and
 * fragment types, in order.
 */
package com.milanor.launchpad.ui.fragments.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.classes.ClassActivity;
import com.milanor.launchpad.model.classes.ClassDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My classes in the main menu: the user's classes from the local server, sorted and searched. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MyClassesTest {
    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }

    @Test
    public void myClassesAreListedSortedByNameAndSearched() {
        Activity menu = ClassesDriver.openMyClasses("gws-grace", "Grace Pupil");
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        // Capitalised names come before art club, so the order follows character codes rather than
        // ignoring case.
        assertEquals(Arrays.asList("Biology", "Chemistry", "Zoology", "art club"), ClassesDriver.names(list));

        Toolbar toolbar = menu.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search_menu).getActionView()).setQuery("OLOG", false);
        AppDriver.idle();
        // The query OLOG matches Biology and Zoology, so search ignores case and matches anywhere
        // in a name.
        assertEquals(Arrays.asList("Biology", "Zoology"), ClassesDriver.names(list));
    }

    @Test
    public void openingAClassShowsItWithItsThreeTabs() {
        Activity menu = ClassesDriver.openMyClasses("gws-grace", "Grace Pupil");
        Activity screen = ClassesDriver.openClass(menu, "Biology");

        assertEquals(ClassActivity.class, screen.getClass());
        assertEquals("Biology", screen.getTitle().toString());
        // The class_details extra the screen was started with marks this user as not the owner of
        // Biology.
        assertFalse(((ClassDetails) screen.getIntent().getParcelableExtra("class_details")).isClassOwner());
        PagerAdapter tabs = ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter();
        assertEquals(3, tabs.getCount());
        assertEquals(Arrays.asList("Applications", "Discussions", "Notebook"),
                Arrays.asList(tabs.getPageTitle(0), tabs.getPageTitle(1), tabs.getPageTitle(2)));
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment page : ClassesDriver.pages(screen)) {
            pages.add(page.getClass());
        }
        // Page classes are compared in the order pages returns them, which is tab order, so a
        // swapped tab fails here.
        assertEquals(Arrays.asList(ClassAppsFragment.class, DiscussionsFragment.class, NotebookFragment.class), pages);
    }
}
