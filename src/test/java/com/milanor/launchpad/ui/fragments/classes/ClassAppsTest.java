package com.milanor.launchpad.ui.fragments.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.classes.ClassFolderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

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
        Activity screen = ClassesDriver.openClass(ClassesDriver.openMyClasses("gws-grace", "Grace Pupil"), "Biology");
        View tab = ClassesDriver.pages(screen).get(0).getView();
        RecyclerView apps = tab.findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> apps.getChildCount() > 0);
        assertEquals(Arrays.asList("Microscope", "Field trips", "Species quiz"), ClassesDriver.names(apps));
        assertEquals(View.GONE, tab.findViewById(R.id.add).getVisibility());

        assertFalse(ClassesDriver.row(apps, "Microscope").performLongClick());
        AppDriver.idle();
        assertEquals(3, apps.getAdapter().getItemCount());

        ClassesDriver.row(apps, "Field trips").performClick();
        Activity folder = AppDriver.follow(screen);
        assertEquals(ClassFolderActivity.class, folder.getClass());
        assertEquals("Field trips", folder.getTitle().toString());
        RecyclerView folderApps = folder.findViewById(R.id.recycler_view);
        assertEquals(Arrays.asList("Pond survey"), ClassesDriver.names(folderApps));
        Menu options = ((Toolbar) folder.findViewById(R.id.toolbar)).getMenu();
        assertFalse(options.findItem(R.id.rename_menu).isEnabled() || options.findItem(R.id.delete_menu).isEnabled());
        assertFalse(ClassesDriver.row(folderApps, "Pond survey").performLongClick());
    }
}
