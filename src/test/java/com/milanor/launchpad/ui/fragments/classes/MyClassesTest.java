package com.milanor.launchpad.ui.fragments.classes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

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
        assertEquals(Arrays.asList("Biology", "Chemistry", "Zoology", "art club"), ClassesDriver.names(list));

        Toolbar toolbar = menu.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search_menu).getActionView()).setQuery("OLOG", false);
        AppDriver.idle();
        assertEquals(Arrays.asList("Biology", "Zoology"), ClassesDriver.names(list));
    }
}
