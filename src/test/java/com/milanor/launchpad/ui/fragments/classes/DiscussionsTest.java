package com.milanor.launchpad.ui.fragments.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.R;
import com.milanor.launchpad.http.parser.MessagesParser;
import com.milanor.launchpad.model.classes.Message;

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

    @Test
    public void repliesAreSentEditedAndARootDeleteClosesTheThread() {
        Activity screen = openClass("gws-ada", "Ada Pupil", "History");
        row(messages(pageView(screen)), "Homework due when?").performClick();
        Activity thread = AppDriver.follow(screen);
        RecyclerView list = messages(thread.getWindow().getDecorView());
        View send = thread.findViewById(R.id.send);
        EditText reply = (EditText) ((ViewGroup) send.getParent()).getChildAt(1);
        reply.setText("   ");
        assertFalse(send.isEnabled());
        reply.setText("Is it Monday?");
        send.performClick();
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        View sent = row(list, "Is it Monday?");
        tap(sent, 14);
        ((EditText) bound(sent, 6)).setText("Is it Tuesday?");
        tap(sent, 15);
        AppDriver.waitFor(() -> serverThreads("gws-ada", 205).get(0).getReplies().get(0).getComment().equals("Is it Tuesday?"));

        tap(row(list, "Homework due when?"), 16);
        assertTrue(thread.isFinishing());
        AppDriver.waitFor(() -> serverThreads("gws-ada", 205).isEmpty());
    }

    @Test
    public void theOwnerOpensVotingVotesAndApprovesOrRejects() {
        Activity screen = openClass("gws-alan", "Alan Teacher", "Zoology");
        RecyclerView threads = messages(pageView(screen));
        View whales = row(threads, "Are whales fish?");
        tap(whales, 17);
        tap(whales, 19);
        assertEquals("1", ((TextView) bound(whales, 20)).getText().toString());
        tap(whales, 211);
        assertEquals(Arrays.asList("0", "1"), Arrays.asList(((TextView) bound(whales, 20)).getText().toString(),
                ((TextView) bound(whales, 221)).getText().toString()));
        AppDriver.waitFor(() -> serverThreads("gws-alan", 204).get(0).getDownVote() == 1);
        assertEquals(0, serverThreads("gws-alan", 204).get(0).getUpVote());

        tap(row(threads, "Zoo trip on Friday?"), 9);
        tap(row(threads, "Spam spam spam"), 10);
        AppDriver.idle();
        assertEquals(Arrays.asList("Are whales fish?", "Zoo trip on Friday?"), comments(threads));
        AppDriver.waitFor(() -> serverThreads("gws-alan", 204).size() == 2);
        assertTrue(serverThreads("gws-grace", 204).get(1).isApproved());
    }

    /** The threads of a class as the server now keeps them for this user, read with the app's parser. */
    static List<Message> serverThreads(String token, int classId) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "https://api.launchpad.example/classes/" + classId + "/comments").openConnection();
            connection.setRequestProperty("token", token);
            try (InputStream in = connection.getInputStream()) {
                return new MessagesParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getMessages();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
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

    static void tap(View row, int n) {
        bound(row, n).performClick();
        AppDriver.idle();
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
