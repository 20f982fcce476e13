/*
 * Checks polls carried by discussion messages in a class: taking a poll and viewing its results.
 * Screen access comes from the static helpers of DiscussionsTest, and takePoll opens a poll screen
 * from a message row. Votes are confirmed by reading the poll from the server with another user's
 * token through serverPoll, not by looking at the app's screens.
 */
package com.milanor.launchpad.ui.fragments.classes;

import static com.milanor.launchpad.ui.fragments.classes.DiscussionsTest.messages;
import static com.milanor.launchpad.ui.fragments.classes.DiscussionsTest.openClass;
import static com.milanor.launchpad.ui.fragments.classes.DiscussionsTest.pageView;
import static com.milanor.launchpad.ui.fragments.classes.DiscussionsTest.row;
import static com.milanor.launchpad.ui.fragments.classes.DiscussionsTest.serverThreads;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.R;
import com.milanor.launchpad.model.classes.Poll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A poll carried by a message: taking it, and seeing its results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class PollTest {
    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }

    /**
     * Done with no option chosen records no vote. Checking the first box and then the second
     * records a single vote, for the second option only. Once the result reaches the class, the
     * row swaps take poll for view results.
     */
    @Test
    public void aPollIsTakenOnceAnOptionIsChosenAndThenShowsItsResults() {
        Activity screen = openClass("gws-grace", "Grace Pupil", "Biology");
        RecyclerView threads = messages(pageView(screen));
        Activity poll = takePoll(screen, row(threads, "Notes on cells"));
        assertEquals("Which part of a cell?", ((TextView) poll.findViewById(R.id.question)).getText().toString());
        RecyclerView options = poll.findViewById(R.id.recycler_view);
        assertEquals(2, options.getChildCount());
        shadowOf(poll).clickMenuItem(R.id.done_menu);
        AppDriver.idle();
        assertEquals(0, serverPoll().getTotalVotes());

        poll = takePoll(screen, row(threads, "Notes on cells"));
        options = poll.findViewById(R.id.recycler_view);
        // Both boxes are clicked in turn, yet the server later counts one vote, for option 1, so a
        // later choice replaces an earlier one.
        options.getChildAt(0).findViewById(R.id.checkbox).performClick();
        options.getChildAt(1).findViewById(R.id.checkbox).performClick();
        shadowOf(poll).clickMenuItem(R.id.done_menu);
        assertEquals(Activity.RESULT_OK, shadowOf(poll).getResultCode());
        AppDriver.waitFor(() -> serverPoll().getTotalVotes() == 1);
        assertEquals(Arrays.asList(0, 1), Arrays.asList(serverPoll().getOptions().get(0).getResult(),
                serverPoll().getOptions().get(1).getResult()));
        // The row changes only after the poll's result is delivered to the class screen for the
        // intent that started the poll.
        shadowOf(screen).receiveResult(poll.getIntent(), Activity.RESULT_OK, null);
        AppDriver.waitFor(() -> row(threads, "Notes on cells").findViewById(R.id.view_results).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(threads, "Notes on cells").findViewById(R.id.take_poll).getVisibility());
    }

    /**
     * Opening results sets show_results to true. Each row shows its option, vote count and share:
     * Friday 3 and 100, Monday 1 and 33. The share is measured against the largest count, 1 of 3
     * giving 33, not against the total of 4, which would give 75 and 25.
     */
    @Test
    public void theResultsShowEachOptionsCountAndShare() {
        Activity screen = openClass("gws-alan", "Alan Teacher", "Zoology");
        row(messages(pageView(screen)), "Zoo trip on Friday?").findViewById(R.id.view_results).performClick();
        Activity results = AppDriver.follow(screen);
        assertEquals(true, results.getIntent().getBooleanExtra("show_results", false));
        RecyclerView options = results.findViewById(R.id.recycler_view);
        AppDriver.idle();
        assertEquals(Arrays.asList("Friday", "3", "100", "Monday", "1", "33"), Arrays.asList(
                text(options.getChildAt(0), R.id.option), text(options.getChildAt(0), R.id.count), share(options.getChildAt(0)),
                text(options.getChildAt(1), R.id.option), text(options.getChildAt(1), R.id.count), share(options.getChildAt(1))));
    }

    /**
     * Taps the row's take poll button, follows to the started poll screen and idles so that its
     * options are bound.
     */
    private static Activity takePoll(Activity screen, View row) {
        row.findViewById(R.id.take_poll).performClick();
        Activity poll = AppDriver.follow(screen);
        AppDriver.idle();
        return poll;
    }

    /**
     * Reads the poll of the thread at index 1 from the server, so it depends on the order in which
     * the server lists threads.
     */
    private static Poll serverPoll() {
        return serverThreads("gws-alan", 201).get(1).getPoll();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String share(View row) {
        // The progress value is turned into text so it can be compared in the same list as the
        // labels.
        return String.valueOf(((ProgressBar) row.findViewById(R.id.progress)).getProgress());
    }
}
