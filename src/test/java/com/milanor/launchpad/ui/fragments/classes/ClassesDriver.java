package com.milanor.launchpad.ui.fragments.classes;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.R;

import java.util.ArrayList;
import java.util.List;

/** Steps shared by the class tests: from the app's start to My classes, and what a list shows. */
final class ClassesDriver {
    private ClassesDriver() {
    }

    /** Starts the app for a logged-in user and opens My classes from the drawer once loaded. */
    static Activity openMyClasses(String token, String name) {
        AppDriver.storeUser(token, name);
        Activity menu = AppDriver.start();
        ((ListView) menu.findViewById(R.id.list)).performItemClick(null, 1, 1);
        AppDriver.idle();
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return menu;
    }

    /** Taps the row of this class and opens the class screen its details start. */
    static Activity openClass(Activity menu, String name) {
        row(menu.findViewById(R.id.recycler_view), name).performClick();
        AppDriver.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        return AppDriver.follow(menu);
    }

    /** The pages of a class screen, in tab order. */
    static List<Fragment> pages(Activity screen) {
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().getFragments();
    }

    /** The row shown for the class or app of this name. */
    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.contentEquals(firstText(list.getChildAt(i)))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + names(list));
    }

    /** The first text of each row shown: a class's or an app's name. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(String.valueOf(firstText(list.getChildAt(i))));
        }
        return names;
    }

    private static CharSequence firstText(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CharSequence text = firstText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
