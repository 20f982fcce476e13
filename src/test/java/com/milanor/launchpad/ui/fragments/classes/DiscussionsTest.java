/*
 * Exercises the Discussions tab of a class screen end to end. Each test signs in through the
 * shared class driver, opens a class, and acts on message rows found by the comment text they
 * show. It then checks what the screen shows and what the server returns for the class's comments.
 * Controls inside a row are reached through the row's data binding by reflection, by generated
 * field names of the form mboundViewN. Screens a tap starts are entered with AppDriver.follow and
 * results are handed back with receiveResult. Server state is read with the app's own
 * MessagesParser, and asynchronous steps are polled with waitFor rather than asserted at once.
 */
package com.milanor.launchpad.ui.fragments.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.FileWebViewActivity;
import com.milanor.launchpad.activity.WebViewActivity;
import com.milanor.launchpad.http.parser.MessagesParser;
import com.milanor.launchpad.model.classes.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
        // The tab lists root threads only; replies such as the microscope question appear just
        // inside a thread.
        assertEquals(Arrays.asList("Welcome to Biology", "Notes on cells"), comments(threads));

        row(threads, "Welcome to Biology").performClick();
        Activity thread = AppDriver.follow(screen);
        // On the thread screen the list lives in the activity's own view tree, so the decor view
        // is searched.
        RecyclerView list = messages(thread.getWindow().getDecorView());
        assertEquals(Arrays.asList("Welcome to Biology", "Which microscope do we use?"), comments(list));
        // Binding view 13 is hidden on the root message and shown on the reply, so the two rows
        // are drawn differently.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(bound(row(list, "Welcome to Biology"), 13)
                .getVisibility(), bound(row(list, "Which microscope do we use?"), 13).getVisibility()));
        shadowOf(thread).clickMenuItem(R.id.refresh_menu);
        // Refresh shows a dialog while it reloads; once it is gone the list must still hold
        // exactly the root and its one reply, so a reload adds no duplicates.
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, "Which microscope do we use?").performClick();
        AppDriver.idle();
        // Tapping a reply puts a fragment into the container that lists the reply followed by its
        // own replies.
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
        // The reply field is found by position, as the second child of the send button's parent.
        EditText reply = (EditText) ((ViewGroup) send.getParent()).getChildAt(1);
        reply.setText("   ");
        // Text of spaces alone leaves send disabled.
        assertFalse(send.isEnabled());
        reply.setText("Is it Monday?");
        send.performClick();
        // Both the adapter and the laid-out children must count two before row can find the new
        // reply.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        View sent = row(list, "Is it Monday?");
        // Tapping view 14, typing into view 6 and tapping view 15 submits an edit; the server's
        // first reply of the first thread is then polled until it holds the new text.
        tap(sent, 14);
        ((EditText) bound(sent, 6)).setText("Is it Tuesday?");
        tap(sent, 15);
        AppDriver.waitFor(() -> serverThreads("gws-ada", 205).get(0).getReplies().get(0).getComment().equals("Is it Tuesday?"));

        // Tapping view 16 on the root message finishes the thread screen at once, and the server's
        // thread list then becomes empty.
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
        // The app sends each step without waiting for the last one's answer: wait for each to land.
        AppDriver.waitFor(() -> serverThreads("gws-alan", 204).get(0).isVoteEnabled());
        // View 19 raises the count shown in view 20 before the server answers, so the screen is
        // asserted first and the server polled after.
        tap(whales, 19);
        assertEquals("1", ((TextView) bound(whales, 20)).getText().toString());
        AppDriver.waitFor(() -> serverThreads("gws-alan", 204).get(0).getUpVote() == 1);
        // Tapping view 211 moves the vote: view 20 drops to 0, view 221 shows 1, and the server
        // ends with one down vote and no up vote.
        tap(whales, 211);
        assertEquals(Arrays.asList("0", "1"), Arrays.asList(((TextView) bound(whales, 20)).getText().toString(),
                ((TextView) bound(whales, 221)).getText().toString()));
        AppDriver.waitFor(() -> serverThreads("gws-alan", 204).get(0).getDownVote() == 1);
        assertEquals(0, serverThreads("gws-alan", 204).get(0).getUpVote());

        // Views 9 and 10 act on the two other threads: the first stays listed, the second is
        // removed, and the server keeps two threads.
        tap(row(threads, "Zoo trip on Friday?"), 9);
        tap(row(threads, "Spam spam spam"), 10);
        AppDriver.idle();
        assertEquals(Arrays.asList("Are whales fish?", "Zoo trip on Friday?"), comments(threads));
        AppDriver.waitFor(() -> serverThreads("gws-alan", 204).size() == 2);
        // The kept thread is read as another user to check that its approval is stored, not only
        // shown.
        assertTrue(serverThreads("gws-grace", 204).get(1).isApproved());
    }

    @Test
    public void aNewDiscussionWithAPollIsAddedAndListed() {
        Activity screen = openClass("gws-grace", "Grace Pupil", "Chemistry");
        Activity add = startDiscussion(screen);
        shadowOf(add).clickMenuItem(R.id.add_poll_menu);
        AppDriver.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.question)).setText("Best acid?");
        // The poll dialog starts with two option rows, each holding its own EditText.
        RecyclerView options = dialog.findViewById(R.id.recycler_view);
        ClassesDriver.editor(options.getChildAt(0)).setText("Citric");
        ClassesDriver.editor(options.getChildAt(1)).setText("Acetic");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The poll is attached once its question shows on the add screen.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(add).contains("Best acid?"));

        shadowOf(add).clickMenuItem(R.id.done_menu);
        // Done with an empty comment is refused: the editor shows the mandatory-field error and
        // the screen stays open.
        assertEquals(add.getString(R.string.field_mandatory), String.valueOf(((EditText) add.findViewById(R.id.editor)).getError()));
        ((EditText) add.findViewById(R.id.editor)).setText("Vote on acids");
        shadowOf(add).clickMenuItem(R.id.done_menu);
        AppDriver.waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The class screen receives the OK result against the add screen's intent, after which the
        // Discussions list is polled for the new thread.
        shadowOf(screen).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        RecyclerView threads = pageView(screen).findViewById(R.id.recycler_view);
        AppDriver.waitFor(() -> comments(threads).contains("Vote on acids"));
        assertEquals("Best acid?", serverThreads("gws-alan", 202).get(0).getPoll().getQuestion());
    }

    @Test
    public void aFileAndAYoutubeVideoAreAttached() throws IOException {
        Activity add = startDiscussion(openClass("gws-grace", "Grace Pupil", "art club"));
        // The read permission is granted before attaching so the app can read the picked file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(add).clickMenuItem(R.id.attach_file_menu);
        Intent chooser = shadowOf(add).getNextStartedActivity();
        // The attach item starts a chooser that wraps a GET_CONTENT intent; the test answers it
        // with a file it writes to the cache directory.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sketch.txt");
        Files.write(picked.toPath(), "a cat".getBytes(StandardCharsets.UTF_8));
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AppDriver.waitFor(() -> AppDriver.visibleTexts(add).contains("sketch.txt"));

        shadowOf(add).clickMenuItem(R.id.attach_video_menu);
        AppDriver.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText link = ClassesDriver.editor(dialog.getWindow().getDecorView());
        link.setText("https://vimeo.com/42");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A link that is not a YouTube watch link is refused with the invalid-URL error on the
        // field, and the dialog stays open.
        assertEquals(add.getString(R.string.invalid_youtube_url), String.valueOf(link.getError()));
        link.setText("https://www.youtube.com/watch?v=drawing42");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A valid watch link closes the dialog.
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        ((EditText) add.findViewById(R.id.editor)).setText("My sketch");
        shadowOf(add).clickMenuItem(R.id.done_menu);
        AppDriver.waitFor(add::isFinishing);
        Message sent = serverThreads("gws-grace", 203).get(0);
        assertEquals("sketch.txt", sent.getFileAttachments().get(0).getName());
        // The stored thumbnail URL carries the id taken from the link's v parameter, here
        // drawing42.
        assertEquals("https://i.ytimg.com/vi/drawing42/hqdefault.jpg", sent.getVideoAttachments().get(0).getThumbnailUrl());
    }

    @Test
    public void anEditedReplyKeepsAllItsFilesAndVideos() {
        Activity screen = openClass("gws-ada", "Ada Pupil", "Biology");
        row(messages(pageView(screen)), "Notes on cells").performClick();
        Activity thread = AppDriver.follow(screen);
        View sheets = row(messages(thread.getWindow().getDecorView()), "Two more cell sheets");
        tap(sheets, 14);
        ((EditText) bound(sheets, 6)).setText("Two cell sheets");
        tap(sheets, 15);
        // Only the text is edited; the server must still hold both files and both videos of the
        // reply afterwards.
        AppDriver.waitFor(() -> serverThreads("gws-ada", 201).get(1).getReplies().get(0).getComment().equals("Two cell sheets"));
        Message edited = serverThreads("gws-ada", 201).get(1).getReplies().get(0);
        assertEquals(2, edited.getFileAttachments().size());
        assertEquals(2, edited.getVideoAttachments().size());
    }

    @Test
    public void aMessagesFileAndVideoAreOpened() {
        Activity screen = openClass("gws-ada", "Ada Pupil", "Biology");
        View notes = row(messages(pageView(screen)), "Notes on cells");
        ((View) part(notes, "mboundView21", "mboundView1")).performClick();
        Intent file = shadowOf(screen).getNextStartedActivity();
        assertEquals(FileWebViewActivity.class.getName(), file.getComponent().getClassName());
        // The file opens in FileWebViewActivity with its public address in the url extra.
        assertEquals("https://apinet.app.example/clouddrive/publicfile/cells/cells.pdf", file.getStringExtra("url"));
        ((View) part(notes, "mboundView22", "mAttachmentLayout")).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), video.getComponent().getClassName());
        // A video opens in WebViewActivity with its watch link in the url extra.
        assertEquals("https://www.youtube.com/watch?v=cellvideo1", video.getStringExtra("url"));
    }

    @Test
    public void aReplyDeletedByAnotherUserClosesItsScreenOnRefresh() throws IOException {
        Activity screen = openClass("gws-ada", "Ada Pupil", "Geography");
        row(messages(pageView(screen)), "Rivers of Europe").performClick();
        Activity thread = AppDriver.follow(screen);
        row(messages(thread.getWindow().getDecorView()), "Is the Danube the longest?").performClick();
        AppDriver.idle();
        // A second user deletes the reply straight through the server, so the open thread screen
        // still shows it.
        HttpURLConnection delete = (HttpURLConnection) new URL("https://api.app.example/classes/206/comments/41").openConnection();
        delete.setRequestMethod("DELETE");
        delete.setRequestProperty("token", "gws-alan");
        assertEquals(200, delete.getResponseCode());

        shadowOf(thread).clickMenuItem(R.id.refresh_menu);
        // Refreshing finds the shown reply gone and finishes the thread screen.
        AppDriver.waitFor(thread::isFinishing);
    }

    @Test
    public void aVideoAttachedToAReplyIsNotAttachedToTheThreadBehindIt() {
        Activity screen = openClass("gws-grace", "Grace Pupil", "Biology");
        row(messages(pageView(screen)), "Welcome to Biology").performClick();
        Activity thread = AppDriver.follow(screen);
        row(messages(thread.getWindow().getDecorView()), "Which microscope do we use?").performClick();
        AppDriver.idle();
        thread.findViewById(R.id.video).performClick();
        AppDriver.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ClassesDriver.editor(dialog.getWindow().getDecorView()).setText("https://www.youtube.com/watch?v=lens42");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String watch = thread.getString(R.string.watch_video);
        // The video is attached while the reply's fragment is shown, and its watch-video label
        // appears on screen.
        AppDriver.waitFor(() -> AppDriver.visibleTexts(thread).contains(watch));

        thread.onBackPressed();
        AppDriver.idle();
        // After back, the label must be gone and the thread must still list only its root and
        // reply, so the video stayed with the reply.
        assertFalse(AppDriver.visibleTexts(thread).contains(watch));
        assertEquals(Arrays.asList("Welcome to Biology", "Which microscope do we use?"), comments(messages(thread.getWindow().getDecorView())));
    }

    /** Taps the add button of the Discussions tab and opens the screen it starts. */
    static Activity startDiscussion(Activity screen) {
        View page = pageView(screen);
        // Waits for any dialog the class screen showed to close before the add button is tapped.
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        page.findViewById(R.id.add).performClick();
        return AppDriver.follow(screen);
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
            // A failed read becomes an AssertionError, so the test fails where the server was
            // read.
            throw new AssertionError(e);
        }
    }

    static Activity openClass(String token, String name, String aClass) {
        // Signs in, opens My classes and then the class of this name.
        return ClassesDriver.openClass(ClassesDriver.openMyClasses(token, name), aClass);
    }

    /** The Discussions page of a class screen. */
    static View pageView(Activity screen) {
        // Index 1 is the second tab, Discussions, in the tab order that MyClassesTest checks.
        return ClassesDriver.pages(screen).get(1).getView();
    }

    /** The message list in this view, once its server answer is shown. */
    static RecyclerView messages(View view) {
        RecyclerView list = view.findViewById(R.id.recycler_view);
        // Waits for both the adapter and laid-out children, since rows are read from the children.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    /**
     * Reads binding view 5 of each row as its comment; only rows laid out as children are read, so
     * off-screen rows are left out.
     */
    static List<String> comments(RecyclerView list) {
        List<String> comments = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            comments.add(((TextView) bound(list.getChildAt(i), 5)).getText().toString());
        }
        return comments;
    }

    static View row(RecyclerView list, String comment) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // comments is rebuilt for each row checked; index i matches child i because both walk
            // the children in the same order.
            if (comments(list).get(i).equals(comment)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no message " + comment + " in " + comments(list));
    }

    static void tap(View row, int n) {
        // Idles after the tap so the click's work is done before the next step.
        bound(row, n).performClick();
        AppDriver.idle();
    }

    /** The view of a message row that its layout tags binding_n. */
    static View bound(View row, int n) {
        return (View) part(row, "mboundView" + n);
    }

    /** A part of the binding of a message row, by its generated field names. */
    static Object part(View row, String... names) {
        try {
            // The binding is read from the view holder's binding field, so the row must be a
            // direct child of a RecyclerView or the cast fails.
            Object part = field(((RecyclerView) row.getParent()).getChildViewHolder(row), "binding");
            for (String name : names) {
                // Each further name steps one field deeper from the object found so far.
                part = field(part, name);
            }
            return part;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object object, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared on the object's own class, not those of its
        // superclasses.
        java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
