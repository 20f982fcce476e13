package com.milanor.launchpad.ui.fragments.classes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.R;
import com.milanor.launchpad.http.parser.AppsParser;
import com.milanor.launchpad.model.apps.AppModel;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Steps shared by the class tests: from the app's start to My classes and a class, menus, dialogs,
 * dragging, what a list shows and what the server keeps.
 */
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

    /** Chooses the item of this title in the popup menu shown last. */
    static void choose(String title) {
        ListView items = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static ListView listIn(View view) {
        return (ListView) find(view, ListView.class);
    }

    /** The text field within a view. */
    static EditText editor(View view) {
        return (EditText) find(view, EditText.class);
    }

    private static View find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Drags the card of an app onto the card of another app or folder. */
    static void drag(RecyclerView list, String from, String to) {
        drag(list, from, shown -> row(shown, to));
    }

    /** Drags the card of an app onto the special card this far from the end (1: the last). */
    static void dragToCard(RecyclerView list, String from, int fromEnd) {
        drag(list, from, shown -> shown.findViewHolderForAdapterPosition(shown.getAdapter().getItemCount() - fromEnd).itemView);
    }

    /**
     * Drags as a finger does: press, hold for a long press, move in steps onto the target and
     * lift. Robolectric draws no frames, and the drop target is found while the dragged card is
     * drawn, so the list is drawn after each step as the screen would be.
     */
    private static void drag(RecyclerView list, String from, Function<RecyclerView, View> to) {
        View card = row(list, from);
        float x = card.getLeft() + card.getWidth() / 2f;
        float y = card.getTop() + card.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        View target = to.apply(list);
        float toX = target.getLeft() + target.getWidth() / 2f;
        float toY = target.getTop() + target.getHeight() / 2f;
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 10, y + (toY - y) * step / 10, 0));
            AppDriver.idle();
            list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The apps of a class as the server now keeps them, read with the app's own parser. */
    static List<AppModel> serverApps(String token, int classId) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "https://api.launchpad.example/classes/" + classId + "/apps").openConnection();
            connection.setRequestProperty("token", token);
            try (InputStream in = connection.getInputStream()) {
                return new AppsParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getApps();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The names of apps, and of the apps of the folder of this name when one is given. */
    static List<String> names(List<AppModel> apps, String folder) {
        List<String> names = new ArrayList<>();
        for (AppModel app : apps) {
            if (folder == null) {
                names.add(app.getName());
            } else if (folder.equals(app.getName())) {
                return names(app.getApps(), null);
            }
        }
        return names;
    }

    /** Leaves the screen while its reload is under way, lets the answer come, and comes back to it. */
    static void leaveAndReturn(Activity screen) throws InterruptedException {
        AppDriver.controller(screen).pause().stop();
        Thread.sleep(1000);
        AppDriver.idle();
        AppDriver.controller(screen).start().resume();
        AppDriver.idle();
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

    private static CharSequence firstText(View view) {
        TextView text = (TextView) find(view, TextView.class);
        return text == null ? null : text.getText();
    }
}
