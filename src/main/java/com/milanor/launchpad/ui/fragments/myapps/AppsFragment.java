/*
 * Shows apps and folders in a three-column grid and handles taps, long presses and drag-and-drop
 * on them. A tap takes one of three paths: a folder opens FolderActivity for a result, an app
 * whose isSso is true fetches its extension through Volley, and any other app reads its saved
 * history on a background task. The last two paths answer through EventBus events, and the
 * subscribers here then open ApplicationActivity. Dragging runs through an ItemTouchHelper whose
 * callback shows the special drop cards, tracks the card under the dragged one and, on release,
 * updates the adapter and calls onItemMoved so the server follows. Subclasses supply refreshApps
 * and may change the special cards and onItemMoved.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.myapps.ApplicationActivity;
import com.milanor.launchpad.activity.myapps.FolderActivity;
import com.milanor.launchpad.adapter.AppsAdapter;
import com.milanor.launchpad.callback.OnAppInteractionCallback;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.SsoExtensionParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.model.events.HistoryLoadedEvent;
import com.milanor.launchpad.model.events.SsoExtensionErrorEvent;
import com.milanor.launchpad.model.events.SsoExtensionLoadedEvent;
import com.milanor.launchpad.model.ssoapps.SsoExtension;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A grid of apps and folders. A click opens an app (SSO apps after their extension is loaded, other
 * apps from their saved history if there is one) or a folder; a long click on an editable app
 * starts a drag, and dropping it on a folder or a special card moves or deletes it.
 * <p>
 * The subscribers here run only while a subclass has this fragment registered on the bus.
 */
public abstract class AppsFragment extends BaseFragment implements OnAppInteractionCallback {

    /**
     * Number of columns in the grid.
     */
    private static final int SPAN_COUNT = 3;

    /**
     * Filled by the injector in onCreate; each HistoryLoadTask gets this instance.
     */
    @Inject
    HistoryDb historyDb;

    protected AppsAdapter adapter;

    protected RecyclerView recyclerView;

    private ItemTouchHelper itemTouchHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Right after super, the app's injector fills historyDb and the BaseFragment fields; they
        // must be set before any click can use them.
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getActivity().getApplication()).getInjector().inject(this);

        // Created with the fragment, so results that arrive before the view exists are kept.
        adapter = new AppsAdapter(getContext(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_apps, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        // The adapter built in onCreate is reused, so each new view shows the items already
        // loaded.
        recyclerView.setAdapter(adapter);

        // Recreated for each view so it is attached to the current RecyclerView; onAppLongClicked
        // starts its drags through this instance.
        itemTouchHelper = new ItemTouchHelper(new DragCallback());
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Only screens that can add apps show the add button.
        view.findViewById(R.id.add).setVisibility(View.GONE);
    }

    @Override
    public void onAppClicked(AppModel app) {
        // Folders are checked first, so a folder is never opened as an app.
        if (app.isFolder()) {
            Intent intent = new Intent(getActivity(), FolderActivity.class);
            intent.putExtra(FolderFragment.KEY_FOLDER, app);
            // Launched for a result under the folder request code declared in
            // ExtendedAppsFragment.
            startActivityForResult(intent, ExtendedAppsFragment.REQUEST_CODE_FOLDER);
        } else if (app.isSso()) {
            // Progress stays up until an SsoExtensionLoadedEvent or SsoExtensionErrorEvent
            // dismisses it.
            showProgress();
            getRequestQueue().add(createSsoExtensionRequest(app));
        } else {
            // Each click runs a new task; its result comes back as a HistoryLoadedEvent and opens
            // the app with no extension.
            new HistoryLoadTask(historyDb, app).execute();
        }
    }

    @Override
    public boolean onAppLongClicked(AppModel app) {
        // The position is looked up from the model because the callback passes only the app. The
        // holder is null when that row is not laid out or the view is gone; then no drag starts
        // and false leaves the long click unconsumed.
        int position = adapter.getAppPosition(app);
        RecyclerView.ViewHolder holder = recyclerView != null ? recyclerView.findViewHolderForAdapterPosition(position) : null;
        if (!app.isEditable() || holder == null) {
            return false;
        }
        itemTouchHelper.startDrag(holder);
        return true;
    }

    /**
     * Called when a dragged app is dropped on a folder or a special card. The lists on screen are
     * already updated; this keeps the server in step. Dropping on the delete card deletes the app.
     */
    protected void onItemMoved(AppModel app, AppModel targetApp) {
        // Only the delete card leads to a request here; subclasses that override this handle the
        // other targets.
        if (targetApp.getType() == AppModel.AppType.DELETE) {
            getRequestQueue().add(createDeleteAppRequest(app));
        }
    }

    /**
     * The drop targets shown while an app is dragged.
     */
    protected List<AppModel> getSpecialApps() {
        // singletonList is immutable, so a subclass that wants more cards builds its own list.
        return Collections.singletonList(createSpecialApp(AppModel.AppType.DELETE));
    }

    /**
     * Only the type is set; the card has no id, name or apps.
     */
    protected static AppModel createSpecialApp(AppModel.AppType type) {
        AppModel app = new AppModel();
        app.setType(type.getType());
        return app;
    }

    protected abstract void refreshApps();

    protected ApiRequest<?> createDeleteAppRequest(AppModel app) {
        // The app id goes into the path using Locale.ENGLISH so the digits are always ASCII; the
        // request is sent with auth and with no listener or parser.
        ApiRequest request = new ApiRequest<>(
                Request.Method.DELETE,
                String.format(Locale.ENGLISH, "https://api.launchpad.example/apps/%d", app.getId()));
        request.withAuth();
        return request;
    }

    /**
     * Apps of a class send their class id along.
     */
    protected ApiRequest<?> createSsoExtensionRequest(AppModel app) {
        // A negative class id means the app has no class. With source 12 and class 4 the request
        // carries a classId=4 query; with source 12 and class -1 it sends source 12 alone.
        String url = app.getClassId() >= 0
                ? String.format(Locale.ENGLISH, "https://api.launchpad.example/extensions/sso/%1$d?classId=%2$d", app.getSourceId(), app.getClassId())
                : String.format(Locale.ENGLISH, "https://api.launchpad.example/extensions/sso/%d", app.getSourceId());
        ApiRequest<?> request = new ApiRequest<>(
                Request.Method.GET,
                url,
                new SsoExtensionRequestListener(app),
                new SsoExtensionParser());
        request.withAuth();
        return request;
    }

    protected void openApplication(AppModel app, @Nullable History history, @Nullable SsoExtension ssoExtension) {
        Intent intent = new Intent(getActivity(), ApplicationActivity.class);
        intent.putExtra(ApplicationActivity.KEY_APP, app);
        // History and extension may each be null; each caller here passes at most one of them.
        intent.putExtra(ApplicationActivity.KEY_HISTORY, history);
        intent.putExtra(ApplicationActivity.KEY_SSO_EXTENSION, ssoExtension);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HistoryLoadedEvent event) {
        openApplication(event.getApp(), event.getHistory(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SsoExtensionLoadedEvent event) {
        dismissProgress();
        SsoExtension ssoExtension = event.getSsoExtension();
        // A null extension, or one with any status other than RESPONSE_OK, shows a toast and opens
        // nothing.
        if (ssoExtension == null || ssoExtension.getStatus() != ApiRequest.RESPONSE_OK) {
            showToastMessage(R.string.sso_extension_error);
            return;
        }
        // The app's class id is copied onto the extension before it is handed to
        // ApplicationActivity.
        ssoExtension.setClassId(event.getApp().getClassId());
        openApplication(event.getApp(), null, ssoExtension);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SsoExtensionErrorEvent event) {
        dismissProgress();
        handleError(event.getError());
    }

    /**
     * Static, so it holds no fragment; the result reaches whichever fragment is registered.
     */
    public static class SsoExtensionRequestListener implements RequestListener<SsoExtension> {

        /**
         * Kept so the loaded event can tell the subscriber which app to open.
         */
        private AppModel app;

        public SsoExtensionRequestListener(AppModel app) {
            this.app = app;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            EventBus.getDefault().post(new SsoExtensionErrorEvent(error));
        }

        @Override
        public void onResponse(SsoExtension response) {
            EventBus.getDefault().post(new SsoExtensionLoadedEvent(response, app));
        }
    }

    /**
     * Looks up the saved history of an app off the main thread; the history is null when none was
     * saved.
     */
    private static class HistoryLoadTask extends AsyncTask<Void, Void, History> {

        /**
         * Static with its own references, so the running task holds no fragment.
         */
        private HistoryDb historyDb;
        private AppModel app;

        HistoryLoadTask(HistoryDb historyDb, AppModel app) {
            this.historyDb = historyDb;
            this.app = app;
        }

        @Override
        protected History doInBackground(Void... params) {
            return historyDb.getHistoryById(app.getId());
        }

        @Override
        protected void onPostExecute(History history) {
            // onPostExecute runs on the main thread; the event is received only if some fragment
            // is registered at that moment.
            EventBus.getDefault().post(new HistoryLoadedEvent(app, history));
        }
    }

    /**
     * Drags started by a long click. The card under the middle of the dragged one is the drop
     * target; cards are never reordered.
     */
    private class DragCallback extends ItemTouchHelper.Callback {

        /**
         * Set when a drag starts and read on release; clearView resets both so the next drag
         * starts clean.
         */
        private AppModel draggedApp;
        private AppModel targetApp;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // A negative position means the holder is not bound to adapter data; such rows and the
            // special cards can't be dragged.
            int position = viewHolder.getAdapterPosition();
            if (position < 0 || AppsAdapter.isSpecialApp(adapter.getApp(position))) {
                return 0;
            }
            // Drag in all four directions, with no swipe directions.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Off because drags start only from onAppLongClicked, which checks isEditable first.
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning false keeps the adapter order fixed; the drop target is found in
            // onChildDraw instead.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                // The dragged app is captured when the drag starts, and the special cards stay
                // visible until clearView hides them.
                draggedApp = adapter.getApp(viewHolder.getAdapterPosition());
                targetApp = null;
                adapter.showSpecialApps(getSpecialApps());
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
                View dragged = viewHolder.itemView;
                // The centre of the dragged card in RecyclerView coordinates: left 100, width 200
                // and dX 150 give x = 100 + 150 + 100 = 350.
                float x = dragged.getLeft() + dX + dragged.getWidth() / 2f;
                float y = dragged.getTop() + dY + dragged.getHeight() / 2f;
                // Reset on every frame, so moving off all cards leaves no target and the release
                // drops nothing.
                targetApp = null;
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View child = recyclerView.getChildAt(i);
                    // Edges use >= left and < right, so a centre on a shared border belongs to
                    // only one card.
                    if (child != dragged && x >= child.getLeft() && x < child.getRight()
                            && y >= child.getTop() && y < child.getBottom()) {
                        int position = recyclerView.getChildAdapterPosition(child);
                        // A child not bound to data has a negative position and counts as no
                        // target.
                        targetApp = position >= 0 ? adapter.getApp(position) : null;
                        break;
                    }
                }
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Copied and cleared before drop runs, so the fields are reset whatever drop or
            // onItemMoved does.
            AppModel app = draggedApp;
            AppModel target = targetApp;
            draggedApp = null;
            targetApp = null;
            // The special cards are hidden on every release, whether or not anything is dropped.
            adapter.hideSpecialApps();
            if (app != null && target != null) {
                drop(app, target);
            }
        }

        /**
         * Folders take apps but not other folders.
         */
        private void drop(AppModel app, AppModel target) {
            // Any special card removes the app from the grid; the remove card also sets its parent
            // id to 0.
            if (AppsAdapter.isSpecialApp(target)) {
                adapter.removeApp(app);
                if (target.getType() == AppModel.AppType.REMOVE) {
                    app.setParentId(0);
                }
                onItemMoved(app, target);
            } else if (target.isFolder() && !app.isFolder()) {
                adapter.removeApp(app);
                app.setParentId(target.getId());
                // Added to the target's own app list, then only that card is refreshed so it
                // redraws.
                target.getApps().add(app);
                adapter.notifyAppChanged(target);
                onItemMoved(app, target);
            }
        }
    }
}
