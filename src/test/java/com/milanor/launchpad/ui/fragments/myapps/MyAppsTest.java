/*
 * Drives My apps for a user stored as logged in: showing, searching and refreshing apps, creating
 * apps and folders through dialogs, dragging apps onto a folder, the delete card or the remove
 * card, and renaming or deleting a folder. Two fields track screens: menu is the main menu started
 * by open, and screen is whichever of it or an opened folder is current. openFolder moves screen
 * to the folder and closeFolder hands its result back and restores menu, so the two are used as a
 * pair. Store effects are read through the main menu's appsManager via stored, and the grid
 * through card and visibleTexts.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import static com.milanor.launchpad.AppDriver.idle;
import static com.milanor.launchpad.AppDriver.visibleTexts;
import static com.milanor.launchpad.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milanor.launchpad.AppDriver;
import com.milanor.launchpad.R;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.ui.dialogs.DeleteConfirmationDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/** My apps of a logged-in user: list, search, refresh, create, drag into folders and cards, folders. */
@RunWith(RobolectricTestRunner.class)
public class MyAppsTest {
    /**
     * The main menu set by open; myApps and stored always read its fragment, even while a folder
     * screen is shown.
     */
    private AppCompatActivity menu;
    /** The screen shown: the main menu or a folder opened from it. */
    private AppCompatActivity screen;

    @After
    public void closeScreens() {
        AppDriver.closeAll();
    }

    /**
     * The Science card lists one sub-app, and the store fills to three apps. Searching lab shows
     * Lab notes and hides Library, and a refresh brings back the unfiltered list.
     */
    @Test
    public void theAppsAndFoldersAreShownStoredFoundByNameAndRefreshed() {
        open("gws-ada", "Ada Pupil", "Science");
        assertTrue(visibleTexts(menu).contains("Library"));
        RecyclerView subApps = card("Science").findViewById(R.id.sub_apps);
        assertEquals(1, subApps.getAdapter().getItemCount());
        // The store fills after the grid shows, so its count of three is awaited.
        waitFor(() -> myApps().appsManager.getMyApps().size() == 3);

        MenuItem search = toolbar().getMenu().findItem(R.id.search_menu);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("lab", false);
        waitFor(() -> visibleTexts(menu).contains("Lab notes") && !visibleTexts(menu).contains("Library"));

        select(screen, R.id.refresh_menu);
        waitFor(() -> visibleTexts(menu).contains("Library") && !visibleTexts(menu).contains("Lab notes"));
    }

    /**
     * Both create dialogs reject an empty name with the mandatory error. Once named, the app and
     * the folder show in the grid, and the store finds exactly one app called Maps.
     */
    @Test
    public void aNewAppAndFolderReachTheServerAndShowButAnEmptyNameSendsNothing() {
        open("gws-mary", "Mary Pupil", "Atlas");
        addThrough(R.string.apps_new_app);
        // The create dialogs are child fragments of the shown apps fragment, so they are looked up
        // in its child manager.
        AlertDialog dialog = dialog(shownApps().getChildFragmentManager(), CreateAppDialog.class);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditText name = dialog.findViewById(R.id.app_name);
        assertEquals(menu.getString(R.string.field_mandatory), name.getError().toString());
        name.setText("Maps");
        ((EditText) dialog.findViewById(R.id.app_url)).setText("https://portal.example/maps");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> visibleTexts(menu).contains("Maps") && !dialog.isShowing());

        addThrough(R.string.apps_new_folder);
        AlertDialog folderDialog = dialog(shownApps().getChildFragmentManager(), CreateFolderDialog.class);
        EditText folderName = find(folderDialog.getWindow().getDecorView(), EditText.class);
        folderDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(menu.getString(R.string.field_mandatory), folderName.getError().toString());
        folderName.setText("Trips");
        folderDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> visibleTexts(menu).contains("Trips"));
        waitFor(() -> myApps().appsManager.getAppsByName("Maps").size() == 1);
    }

    /**
     * Chess dropped on Games gets parent 204 in the store, and Quiz dropped on the delete card
     * leaves the store. Inside the folder, Chess dropped on the remove card gets parent 0 and
     * shows in the main menu again.
     */
    @Test
    public void anAppDraggedOntoAFolderOrTheCardsMovesOrIsDeletedOnServerAndStore() {
        open("gws-edsger", "Edsger Pupil", "Games");
        drag("Chess", "Games");
        waitFor(() -> !visibleTexts(menu).contains("Chess"));
        // The null check stops getParentId from being called before the moved app is in the store.
        waitFor(() -> stored(202) != null && stored(202).getParentId() == 204);

        drag("Quiz", null);
        waitFor(() -> stored(203) == null);
        select(screen, R.id.refresh_menu);
        waitFor(() -> visibleTexts(menu).contains("Games") && !visibleTexts(menu).contains("Quiz"));
        // After the refresh the Games card holds one sub-app, the moved Chess.
        assertEquals(1, ((RecyclerView) card("Games").findViewById(R.id.sub_apps)).getAdapter().getItemCount());

        Intent folder = openFolder("Games");
        assertTrue(visibleTexts(screen).contains("Chess"));
        drag("Chess", "remove");
        waitFor(() -> stored(202).getParentId() == 0);
        // Back finishes the folder screen; closeFolder then passes its result to the main menu,
        // which must then show Chess.
        screen.onBackPressed();
        closeFolder(folder);
        waitFor(() -> visibleTexts(menu).contains("Chess"));
    }

    /**
     * The folder screen shows its title and its one app. Renaming in the toolbar updates the title
     * and the store, and deleting through the confirmation dialog finishes the screen and removes
     * the folder.
     */
    @Test
    public void aFolderOpensIsRenamedInTheToolbarAndDeletedFromItsMenu() {
        open("gws-barbara", "Barbara Pupil", "Music");
        Intent folder = openFolder("Music");
        assertEquals(List.of("Music", "Piano"), visibleTexts(screen));

        select(screen, R.id.rename_menu);
        EditText title = find(toolbar(), EditText.class);
        title.setText("Songs");
        select(screen, R.id.done_menu);
        // On done the title takes the new name and the toolbar's edit field is hidden again.
        waitFor(() -> "Songs".equals(screen.getTitle().toString()) && !title.isShown());
        waitFor(() -> "Songs".equals(stored(205).getName()));
        // The main menu is refreshed separately, because it stays behind the folder screen and is
        // not updated by the rename.
        select(menu, R.id.refresh_menu);
        waitFor(() -> visibleTexts(menu).contains("Songs"));

        select(screen, R.id.delete_menu);
        dialog(screen.getSupportFragmentManager(), DeleteConfirmationDialog.class)
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting both finishes the folder screen and removes id 205 from the store.
        waitFor(() -> screen.isFinishing() && stored(205) == null);
        closeFolder(folder);
        waitFor(() -> !visibleTexts(menu).contains("Songs"));
    }

    /**
     * A name of one space is sent and refused: the server's message shows as a toast, and both the
     * fragment's folder and the store keep Games.
     */
    @Test
    public void aRenameTheServerRefusesKeepsTheFolderNameAndShowsTheServerMessage() {
        open("gws-edsger", "Edsger Pupil", "Games");
        openFolder("Games");
        select(screen, R.id.rename_menu);
        find(toolbar(), EditText.class).setText(" ");
        select(screen, R.id.done_menu);
        waitFor(() -> "No such app, or no name".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Games", ((FolderFragment) shownApps()).folder.getName());
        assertEquals("Games", stored(204).getName());
    }

    /** Starts the app logged in and waits until My apps shows the app or folder named. */
    private void open(String token, String name, String shown) {
        // The user is stored before start, so the app opens logged in and shows My apps.
        AppDriver.storeUser(token, name);
        menu = (AppCompatActivity) AppDriver.start();
        screen = menu;
        waitFor(() -> visibleTexts(menu).contains(shown));
    }

    /** Clicks the folder's card and follows to the folder screen; the intent that opened it. */
    private Intent openFolder(String name) {
        card(name).performClick();
        // The started intent is peeked before following, so closeFolder can later return the
        // result for the same request.
        Intent request = shadowOf(menu).peekNextStartedActivity();
        screen = (AppCompatActivity) AppDriver.follow(menu);
        return request;
    }

    /** Hands the result of the closed folder screen back to the main menu. */
    private void closeFolder(Intent request) {
        // The folder screen's own result code is forwarded, whatever it set, so the main menu
        // reacts as it would to a real return.
        shadowOf(menu).receiveResult(request, shadowOf(screen).getResultCode(), null);
        screen = menu;
    }

    private MyAppsFragment myApps() {
        return (MyAppsFragment) menu.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private AppsFragment shownApps() {
        return (AppsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private AppModel stored(long id) {
        return myApps().appsManager.getAppById(id);
    }

    private Toolbar toolbar() {
        return screen.findViewById(R.id.toolbar);
    }

    /** Chooses the item of the screen's toolbar menu, as a tap on it does. */
    private static void select(AppCompatActivity activity, int item) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** The card of the grid shown whose name is this, or for "delete"/"remove" that special card. */
    private View card(String name) {
        // Only attached children of the grid are scanned, so a card scrolled out of view is not
        // found.
        AppsFragment apps = shownApps();
        for (int i = 0; i < apps.recyclerView.getChildCount(); i++) {
            View child = apps.recyclerView.getChildAt(i);
            AppModel app = apps.adapter.getApp(apps.recyclerView.getChildAdapterPosition(child));
            // A name is matched against the app's name and also against its type's lower-case enum
            // name, so delete and remove find the special cards.
            if (name.equals(app.getName()) || name.equals(app.getType().name().toLowerCase())) {
                return child;
            }
        }
        throw new AssertionError("no card " + name);
    }

    /**
     * Drags the app as a finger does: down on its card, held for a long press, moved onto the
     * target card (the DELETE card when null) and lifted. Each move is drawn, as a frame would.
     */
    private void drag(String app, String target) {
        RecyclerView grid = shownApps().recyclerView;
        View card = card(app);
        // The finger starts at the centre of the dragged card, in the grid's coordinates.
        float x = card.getLeft() + card.getWidth() / 2f;
        float y = card.getTop() + card.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the main looper for a second lets the long-press delay pass, so the drag begins
        // before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View to = card(target == null ? "delete" : target);
        float toX = to.getLeft() + to.getWidth() / 2f;
        float toY = to.getTop() + to.getHeight() / 2f;
        // One offscreen bitmap the size of the grid serves every draw below.
        Canvas canvas = new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888));
        // Four moves split the path evenly, step times a quarter of the distance; going from x 50
        // to x 250, the moves land at 100, 150, 200 and 250, the last on the target's centre.
        for (int step = 1; step <= 4; step++) {
            long now = SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE,
                    x + (toX - x) * step / 4, y + (toY - y) * step / 4, 0));
            grid.draw(canvas);
        }
        long up = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, toX, toY, 0));
        // A second idle lets the drop's posted work run before the test checks anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks the add button and the item of its popup menu with this title. */
    private void addThrough(int title) {
        shownApps().getView().findViewById(R.id.add).performClick();
        idle();
        // The popup opens in its own window, so the newest view registered with the window manager
        // is taken as its root.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getWindowManager())).getViews();
        ListView list = find(windows.get(windows.size() - 1), ListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = find(list.getChildAt(i), TextView.class);
            // Rows are matched by their text against the string resource; a row with no TextView
            // is skipped.
            if (text != null && menu.getString(title).equals(text.getText().toString())) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no popup item " + menu.getString(title));
    }

    /**
     * Returns the dialog of the first fragment of the given type; it fails the test when no such
     * fragment has been added.
     */
    private static AlertDialog dialog(FragmentManager manager, Class<? extends DialogFragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return (AlertDialog) ((DialogFragment) fragment).getDialog();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first view of this type in the tree, depth first. */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The condition checks for a ViewGroup on each pass, so a leaf view skips the loop and
        // returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
