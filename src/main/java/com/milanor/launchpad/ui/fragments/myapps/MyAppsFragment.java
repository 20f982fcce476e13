/*
 * Shows the user's top-level apps and folders, first from the local store and then from the
 * server. onViewCreated starts a StoredAppsLoadTask and, through refreshApps, a GET request.
 * AppsListener turns the answer into AppsLoadedEvent or AppsLoadErrorEvent, which this fragment
 * handles on the main thread while it is registered between onStart and onStop. The
 * serverAppsShown flag keeps a late stored load from replacing the server's list. Drags into a
 * folder or onto DELETE update the server and the store, and HistoryCountTask writes the history
 * count into historyViewModel, which the menu's history view is bound to.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.myapps.HistoryActivity;
import com.milanor.launchpad.databinding.HistoryActionMenuBinding;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.AppsParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.AppsManager;
import com.milanor.launchpad.model.apps.AppsResponse;
import com.milanor.launchpad.model.events.AppsLoadErrorEvent;
import com.milanor.launchpad.model.events.AppsLoadedEvent;
import com.milanor.launchpad.model.events.ChangeHistoriesEvent;
import com.milanor.launchpad.ui.binding.model.HistoryActionViewModel;
import com.milanor.launchpad.utils.business.task.DeleteAppAsyncTask;
import com.milanor.launchpad.utils.business.task.MoveAppAsyncTask;
import com.milanor.launchpad.utils.business.task.SaveAppsAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's own apps. The stored apps show at once; the list is then reloaded from the server
 * and stored again. The history entry of the menu shows how many app pages are saved and opens
 * them.
 */
public class MyAppsFragment extends ExtendedAppsFragment {

    @Inject
    AppsManager appsManager;

    private boolean serverAppsShown;

    /**
     * Created along with the fragment, so the count survives menu rebuilds; each new menu binds
     * this same model.
     */
    private HistoryActionViewModel historyViewModel = new HistoryActionViewModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getActivity().getApplication()).getInjector().inject(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.my_apps);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both loads run at once; whatever order they finish in, the server list wins because of
        // serverAppsShown.
        new StoredAppsLoadTask(appsManager, null).execute();
        refreshApps();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Recounted on every start, and again on each ChangeHistoriesEvent, which arrives only
        // while the fragment is registered.
        new HistoryCountTask().execute();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_my_apps, menu);
        inflater.inflate(R.menu.menu_refresh, menu);

        View historyView = menu.findItem(R.id.history_menu).getActionView();
        HistoryActionMenuBinding historyBinding = HistoryActionMenuBinding.bind(historyView);
        historyBinding.setViewModel(historyViewModel);
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HistoryActivity.class));
            }
        });

        // Searches the stored apps by name while the user types; an empty query shows them all.
        SearchView searchView = (SearchView) menu.findItem(R.id.search_menu).getActionView();
        // Without this, the expanded search view stays at its default maximum width instead of
        // filling the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                new StoredAppsLoadTask(appsManager, query).execute();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                new StoredAppsLoadTask(appsManager, newText).execute();
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh_menu) {
            refreshApps();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void refreshApps() {
        showProgress();

        ApiRequest<AppsResponse> request = new ApiRequest<>(
                Request.Method.GET,
                "https://api.launchpad.example/apps",
                new AppsListener(),
                new AppsParser());
        request.withAuth();
        getRequestQueue().add(request);
    }

    @Override
    protected void onItemMoved(AppModel app, AppModel targetApp) {
        // The base handling runs for every target; the branches below add the store and server
        // steps for DELETE and folder targets, and any other target gets nothing more.
        super.onItemMoved(app, targetApp);

        if (targetApp.getType() == AppModel.AppType.DELETE) {
            new DeleteAppAsyncTask(appsManager, app).execute();
        } else if (targetApp.isFolder()) {
            // For example, dropping app 12 on folder 5 sends Folderid=5 and Appids=12; no listener
            // is given, so the answer is not read.
            ApiRequest request = new ApiRequest<>(
                    Request.Method.PUT,
                    "https://api.launchpad.example/apps/folder/add");
            request
                    .withParam("Folderid", targetApp.getId())
                    .withParam("Appids", app.getId()).withAuth();
            getRequestQueue().add(request);
            // The app already carries its new parent id.
            new MoveAppAsyncTask(appsManager, app).execute();
        }
    }

    @Override
    protected void addNewFolder() {
        // The dialog's outcome comes back as FolderCreatedEvent or FolderCreateFailedEvent, which
        // ExtendedAppsFragment turns into a reload or a toast.
        new CreateFolderDialog().show(getChildFragmentManager(), null);
    }

    @Override
    protected void addNewApp() {
        new CreateAppDialog().show(getChildFragmentManager(), null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppsLoadedEvent event) {
        dismissProgress();

        AppsResponse response = event.getResponse();
        // Set before the list is shown, so a StoredAppsLoadTask still running without a query
        // leaves this list alone.
        serverAppsShown = true;
        adapter.setApps(response.getApps());
        // The same response is written to the store, which later stored loads read back.
        new SaveAppsAsyncTask(appsManager, response).execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppsLoadErrorEvent event) {
        dismissProgress();
        // serverAppsShown stays false, so a stored load that finishes later can still fill the
        // grid.
        handleError(event.getError());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeHistoriesEvent event) {
        new HistoryCountTask().execute();
    }

    /**
     * Rebuilds the folders from the stored rows: rows with a parent id go into that folder, the
     * rest form the top level.
     */
    private static List<AppModel> buildTree(List<AppModel> storedApps) {
        // Works in two passes: folders are indexed first, so a child row that comes before its
        // folder is still placed. For example, rows A (a folder, id 5), B (parent 5), C (parent 0)
        // and D (parent 9, no such folder) give the top level [A, C, D], with B added to A's apps.
        Map<Long, AppModel> folders = new HashMap<>();
        for (AppModel app : storedApps) {
            if (app.isFolder()) {
                folders.put(app.getId(), app);
            }
        }
        List<AppModel> rootApps = new ArrayList<>();
        for (AppModel app : storedApps) {
            // A parent id of 0 means top level, and a parent that is not among the stored folders
            // also falls back to the top level, so no row is dropped.
            AppModel folder = app.getParentId() != 0 ? folders.get(app.getParentId()) : null;
            if (folder != null) {
                folder.getApps().add(app);
            } else {
                rootApps.add(app);
            }
        }
        return rootApps;
    }

    /**
     * Shows the stored apps unless the server's list came first; with a query (a search), the
     * stored apps whose name holds it, even then.
     */
    private class StoredAppsLoadTask extends AsyncTask<Void, Void, List<AppModel>> {

        private AppsManager appsManager;
        private String query;

        StoredAppsLoadTask(AppsManager appsManager, @Nullable String query) {
            this.appsManager = appsManager;
            this.query = query;
        }

        @Override
        protected List<AppModel> doInBackground(Void... params) {
            // An empty query counts as no query and returns the full folder tree; a non-empty one
            // returns the matching rows as the store gives them, without building folders.
            return query == null || query.isEmpty() ? buildTree(appsManager.getMyApps()) : appsManager.getAppsByName(query);
        }

        @Override
        protected void onPostExecute(List<AppModel> apps) {
            // Any non-null query replaces the grid even after the server list has arrived,
            // including the empty one sent when the search box is cleared; only the first,
            // null-query load defers to the server list. For example, typing ma and then deleting
            // it shows the stored tree, not the server list.
            if (query != null || !serverAppsShown) {
                adapter.setApps(apps);
            }
        }
    }

    private class HistoryCountTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs off the main thread; historyDb is the field that AppsFragment has injected.
            return historyDb.getListHistories().size();
        }

        @Override
        protected void onPostExecute(Integer count) {
            historyViewModel.setCount(count);
        }
    }

    /**
     * Static, so it holds no fragment; the result reaches whichever fragment is registered.
     */
    private static class AppsListener implements RequestListener<AppsResponse> {

        @Override
        public void onErrorResponse(VolleyError error) {
            EventBus.getDefault().post(new AppsLoadErrorEvent(error));
        }

        @Override
        public void onResponse(AppsResponse response) {
            // If no fragment is registered when the answer comes, EventBus delivers this event to
            // none.
            EventBus.getDefault().post(new AppsLoadedEvent(response));
        }
    }
}
