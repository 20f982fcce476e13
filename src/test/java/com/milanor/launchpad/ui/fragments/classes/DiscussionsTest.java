package com.milanor.launchpad.ui.fragments.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Discussions tab of a class: threads, replies, edits, votes, approval and new discussions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DiscussionsTest {
    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }

    @Test
    public void threadsAreListedAndOpenedWithTheirReplies() {
        Activity screen = openClass("gws-grace", "Grace Pupil", "Biology");
        RecyclerView threads = messages(pageView(screen));
        assertEquals(Arrays.asList("Welcome to Biology", "Notes on cells"), comments(threads));

        row(threads, "Welcome to Biology").performClick();
        Activity thread = AppDriver.follow(screen);
        RecyclerView list = messages(thread.getWindow().getDecorView());
        assertEquals(Arrays.asList("Welcome to Biology", "Which microscope do we use?"), comments(list));
        shadowOf(thread).clickMenuItem(R.id.refresh_menu);
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, "Which microscope do we use?").performClick();
        AppDriver.idle();
        RecyclerView replies = messages(((FragmentActivity) thread).getSupportFragmentManager()
                .findFragmentById(R.id.container).getView());
        assertEquals(Arrays.asList("Which microscope do we use?", "The one in room 4"), comments(replies));
    }

    static Activity openClass(String token, String name, String aClass) {
        return ClassesDriver.openClass(ClassesDriver.openMyClasses(token, name), aClass);
    }

    /** The Discussions page of a class screen. */
    static View pageView(Activity screen) {
        return ClassesDriver.pages(screen).get(1).getView();
    }

    /** The message list in this view, once its server answer is shown. */
    static RecyclerView messages(View view) {
        RecyclerView list = view.findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    static List<String> comments(RecyclerView list) {
        List<String> comments = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            comments.add(((TextView) bound(list.getChildAt(i), 5)).getText().toString());
        }
        return comments;
    }

    static View row(RecyclerView list, String comment) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (comments(list).get(i).equals(comment)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no message " + comment + " in " + comments(list));
    }

    /** The view of a message row that its layout tags binding_n. */
    static View bound(View row, int n) {
        try {
            Object binding = field(((RecyclerView) row.getParent()).getChildViewHolder(row), "binding");
            return (View) field(binding, "mboundView" + n);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object object, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
