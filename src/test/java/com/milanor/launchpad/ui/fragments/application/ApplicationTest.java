/*
 * Opens the apps listed under My apps from the logged-in main menu and checks what their web views
 * load. The SSO script steps are checked with the main looper clock advanced by hand. Apps left on
 * a page are kept as history, which the toolbar counts and the history screen pages through. The
 * helpers tap an app by its name once the list has loaded, follow the screen it starts and reach
 * its WebView, which is the root view of the fragment in the app screen's container. Pages are
 * never really loaded: leaving an app pushes a page into the shadow WebView's history and goes
 * back.
 */
package com.milanor.launchpad.ui.fragments.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.myapps.ApplicationActivity;
import com.milanor.launchpad.activity.myapps.HistoryActivity;
import com.milanor.launchpad.adapter.AppsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Opening the apps of My apps in their web view, SSO sign-in, and the saved app pages. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    /**
     * Pages the user is taken to inside the apps before leaving them; getUrl reports them once
     * they are pushed into history.
     */
    private static final String WEEK_PAGE = "https://portal.example/custom/timetable/gws-alan/week/2?pid=4";
    private static final String TERM_PAGE = "https://portal.example/grades/term/1";
    private static final String LAB_PAGE = "https://portal.example/ltisso/611/unit/3";

    private AppCompatActivity menu;

    @Before
    public void startLoggedIn() {
        AppDriver.storeUser("gws-alan", "Alan Teacher");
        menu = (AppCompatActivity) AppDriver.start();
    }

    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }

    @Test
    public void aNormalAppLoadsItsUrlWithTheTokenAndOtherTypesTheUrlOfTheirType() {
        // The expected URLs are the ones the app builds from the local server's list for this
        // user; Reading lab is of another type than Timetable and loads a different kind of URL.
        assertEquals("https://portal.example/custom/timetable/gws-alan?pid=4", loadedUrl(open("Timetable")));
        assertEquals("https://portal.example/ltisso/611", loadedUrl(open("Reading lab")));
    }

    @Test
    public void anSsoAppSignsInWithTheStoredCredentialsAndOneWithoutSignInShowsTheError() {
        // Remote desktop has no sign-in set up, so tapping it shows the error toast.
        tap("Remote desktop");
        AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No sign-in is set up for this app", ShadowToast.getTextOfLatestToast());

        WebView webView = webView(open("Math portal"));
        assertEquals("https://portal.example/math/login", shadowOf(webView).getLastLoadedUrl());

        // Finishing the login page first sets the cookie at once; the fill-in script and the
        // scroll are posted after a delay.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://portal.example/math/login");
        assertEquals("document.cookie='lang=en';", shadowOf(webView).getLastEvaluatedJavascript());
        // After 300 ms the script fills in the stored username and password and clicks login; 700
        // ms more brings the scroll to the top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("(function(){var e;e=document.querySelector(\"#username\");if(e){e.value=\"alan.t\";}"
                + "e=document.querySelector(\"#password\");if(e){e.value=\"math-pass\";}"
                + "e=document.querySelector(\"#login\");if(e){e.click();}})();",
                shadowOf(webView).getLastEvaluatedJavascript());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("window.scrollTo(0,0);", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void leftAppsAreSavedCountedPagedClosedAndReopenedFromTheirHistory() {
        leave(open("Timetable"), WEEK_PAGE);
        leave(open("Gradebook"), TERM_PAGE);
        View history = ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().findItem(R.id.history_menu).getActionView();
        // The history action view holds the count badge as its second child.
        TextView count = (TextView) ((ViewGroup) history).getChildAt(1);
        AppDriver.waitFor(() -> "2".equals(count.getText().toString()) && count.isShown());

        // Opening an app that has a saved page brings back the page it was left on.
        Activity reopened = open("Timetable");
        assertEquals(WEEK_PAGE, webView(reopened).getUrl());
        AppDriver.back(reopened);

        history.performClick();
        Activity histories = AppDriver.follow(menu);
        assertTrue(histories instanceof HistoryActivity);
        ViewPager pager = histories.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The history screen opens on the app left last and takes its title from the page shown.
        assertEquals("Gradebook", histories.getTitle().toString());
        WebView page = histories.findViewById(R.id.web_view);
        assertEquals(TERM_PAGE, page.getUrl());
        ((View) page.getParent()).findViewById(R.id.close).performClick();
        // The remaining page keeps showing its app after a close.
        AppDriver.waitFor(() -> "1".equals(count.getText().toString())
                && WEEK_PAGE.equals(((WebView) histories.findViewById(R.id.web_view)).getUrl()));
        assertEquals("Timetable", histories.getTitle().toString());
        // Closing the whole history screen finishes it, and the badge is hidden once no saved page
        // is left.
        AppDriver.click(histories, R.id.close);
        assertTrue(histories.isFinishing());
        AppDriver.waitFor(() -> !count.isShown());
    }

    @Test
    public void closingOneSavedPageLeavesTheOtherPagesShowingTheirPages() {
        Activity histories = historyOfThreeApps();
        ViewGroup pager = histories.findViewById(R.id.pager);
        // The view at child index 1 of the pager is held so the test can check it survives the
        // close of another page.
        WebView kept = (WebView) pager.getChildAt(1).findViewById(R.id.web_view);
        assertEquals(WEEK_PAGE, kept.getUrl());

        ((View) histories.findViewById(R.id.web_view).getParent()).findViewById(R.id.close).performClick();
        AppDriver.idle();
        // The kept page must stay attached, not be rebuilt, when another page is closed.
        assertTrue(kept.isAttachedToWindow());
        // Pager children are not in adapter order, so the URLs shown are compared as a set.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown.add(((WebView) pager.getChildAt(i).findViewById(R.id.web_view)).getUrl());
        }
        assertEquals(new HashSet<>(Arrays.asList(WEEK_PAGE, LAB_PAGE)), shown);
    }

    @Test
    public void afterTheScreenTurnsClosingAPageDropsThatPage() {
        Activity histories = historyOfThreeApps();
        String closed = ((WebView) histories.findViewById(R.id.web_view)).getUrl();
        // Recreating the history screen simulates turning the screen; the page shown before the
        // turn is the one that must be dropped.
        Activity turned = AppDriver.controller(histories).recreate().get();
        AppDriver.idle();

        ((View) turned.findViewById(R.id.web_view).getParent()).findViewById(R.id.close).performClick();
        AppDriver.idle();
        ViewPager pager = turned.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertNotEquals(closed, ((WebView) pager.getChildAt(i).findViewById(R.id.web_view)).getUrl());
        }
    }

    /** Leaves three apps on a page each and opens the history screen. */
    private Activity historyOfThreeApps() {
        leave(open("Timetable"), WEEK_PAGE);
        leave(open("Gradebook"), TERM_PAGE);
        leave(open("Reading lab"), LAB_PAGE);
        View history = ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu().findItem(R.id.history_menu).getActionView();
        // The badge must reach 3 before the history is opened, so that all three pages are saved.
        AppDriver.waitFor(() -> "3".equals(((TextView) ((ViewGroup) history).getChildAt(1)).getText().toString()));
        history.performClick();
        return AppDriver.follow(menu);
    }

    /** The user goes on to another page of the app (WebViews load nothing here), then leaves it. */
    private static void leave(Activity app, String page) {
        // Pushing the page makes the shadow WebView report it as the current URL without loading
        // anything.
        shadowOf(webView(app)).pushEntryToHistory(page);
        AppDriver.back(app);
    }

    /**
     * Taps the named app in the main menu's list and returns the app screen it starts, which must
     * be an ApplicationActivity.
     */
    private Activity open(String name) {
        tap(name);
        AppDriver.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Activity app = AppDriver.follow(menu);
        assertTrue(app instanceof ApplicationActivity);
        return app;
    }

    private void tap(String name) {
        RecyclerView apps = menu.findViewById(R.id.recycler_view);
        AppsAdapter adapter = (AppsAdapter) apps.getAdapter();
        // The list fills from the server, so the tap waits until the named app is in the adapter.
        AppDriver.waitFor(() -> position(adapter, name) >= 0);
        // Without a measure and layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        apps.measure(0, 0);
        apps.layout(0, 0, 1000, 2000);
        apps.findViewHolderForAdapterPosition(position(adapter, name)).itemView.performClick();
        AppDriver.idle();
    }

    /**
     * Returns the first adapter position whose app has this name, or -1 when none does.
     */
    private static int position(AppsAdapter adapter, String name) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (name.equals(adapter.getApp(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The app screen shows its page through the fragment in its container, whose root view is the
     * WebView.
     */
    private static WebView webView(Activity app) {
        Fragment fragment = ((AppCompatActivity) app).getSupportFragmentManager().findFragmentById(R.id.container);
        return (WebView) fragment.getView();
    }

    private static String loadedUrl(Activity app) {
        return shadowOf(webView(app)).getLastLoadedUrl();
    }
}
