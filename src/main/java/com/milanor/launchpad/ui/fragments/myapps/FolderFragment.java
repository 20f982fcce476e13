/*
 * Shows the apps that arrived inside the one folder passed in the arguments, and lets the user
 * rename it, delete it or drag apps out of it. Renaming and deleting are server calls that show
 * progress and report through the inner listeners, which read and restore the shared folder and
 * previousName fields. Drags send their request without a listener and update the stored copies at
 * once. The renaming and deleteRequested flags carry state between the menu callbacks, the
 * confirmation event and the listeners, and events arrive only between onStart and onStop.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.R;
import com.milanor.launchpad.callback.ToolbarDelegate;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.AppsManager;
import com.milanor.launchpad.model.base.BaseResponse;
import com.milanor.launchpad.model.events.DeleteConfirmationEvent;
import com.milanor.launchpad.ui.dialogs.DeleteConfirmationDialog;
import com.milanor.launchpad.utils.business.task.DeleteAppAsyncTask;
import com.milanor.launchpad.utils.business.task.MoveAppAsyncTask;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The apps of one folder. The folder can be renamed (in the toolbar, confirmed by the done item)
 * and deleted from the menu; a dragged app can be moved back to the top level or deleted. Apps
 * without a class are the user's own, and their stored copies are kept in step.
 * <p>
 * Changes set the activity result to OK, so a screen that opened this one for a result reloads.
 */
public class FolderFragment extends AppsFragment {

    /**
     * Whoever opens this screen must put the folder parcelable under this key, because onCreate
     * and onActivityCreated use it without a null check.
     */
    public static final String KEY_FOLDER = "nu.application.key";

    @Inject
    AppsManager appsManager;

    protected AppModel folder;

    private String previousName;

    /**
     * Set while the title is edited in the toolbar, and while this instance waits for the answer
     * of the delete dialog it opened.
     */
    private boolean renaming;
    private boolean deleteRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getActivity().getApplication()).getInjector().inject(this);
        setHasOptionsMenu(true);

        folder = getArguments().getParcelable(KEY_FOLDER);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(folder.getName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter.setApps(folder.getApps());
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_folder, menu);
        // Each supportInvalidateOptionsMenu call rebuilds the menu through this method, so the
        // done item appears or disappears as renaming flips.
        if (renaming) {
            inflater.inflate(R.menu.menu_done, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Items in the folder_options group stay in the menu but are disabled when the folder is
        // not editable.
        menu.setGroupEnabled(R.id.folder_options, folder.isEditable());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rename_menu:
                renaming = true;
                ((ToolbarDelegate) getActivity()).enableTitleChange();
                getActivity().supportInvalidateOptionsMenu();
                return true;
            case R.id.done_menu:
                showProgress();
                // The new name goes onto the model before the server answers, and both failure
                // paths of the rename listener restore previousName. For example, a folder renamed
                // from Games to Play keeps Play only if the server answers OK.
                previousName = folder.getName();
                folder.setName(((ToolbarDelegate) getActivity()).getChangedTitle());
                getRequestQueue().add(createRenameFolderRequest(folder));
                return true;
            case R.id.delete_menu:
                // Marks the next DeleteConfirmationEvent as the answer to this dialog, because any
                // dialog can post that event on the shared bus.
                deleteRequested = true;
                new DeleteConfirmationDialog().show(getFragmentManager(), null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A folder has no list of its own on the server; its apps came with it.
     */
    @Override
    protected void refreshApps() {
        adapter.setApps(folder.getApps());
    }

    @Override
    protected List<AppModel> getSpecialApps() {
        // Adds two drop targets to the grid: dropping an app on REMOVE moves it out to the top
        // level, and dropping it on DELETE deletes it, as onItemMoved handles.
        return Arrays.asList(createSpecialApp(AppModel.AppType.REMOVE), createSpecialApp(AppModel.AppType.DELETE));
    }

    @Override
    protected void onItemMoved(AppModel app, AppModel targetApp) {
        // REMOVE skips the superclass handling; every other target, DELETE included, goes through
        // it first.
        if (targetApp.getType() == AppModel.AppType.REMOVE) {
            getRequestQueue().add(createMoveToRootRequest(app));
            if (isOwnApp(app)) {
                // The stored copy is updated without waiting for the server, and no listener is
                // attached to hear its answer.
                new MoveAppAsyncTask(appsManager, app).execute();
            }
        } else {
            super.onItemMoved(app, targetApp);
            if (targetApp.getType() == AppModel.AppType.DELETE && isOwnApp(app)) {
                new DeleteAppAsyncTask(appsManager, app).execute();
            }
        }
        // Set after every move, whatever the target, so the opener reloads when this screen
        // closes.
        getActivity().setResult(Activity.RESULT_OK);
    }

    protected ApiRequest createDeleteFolderRequest(AppModel app) {
        // Locale.ENGLISH keeps %d in ASCII digits whatever the device locale, so id 42 gives
        // .../apps/42.
        ApiRequest request = new ApiRequest<>(
                Request.Method.DELETE,
                String.format(Locale.ENGLISH, "https://api.launchpad.example/apps/%d", app.getId()),
                new DeleteFolderListener(),
                new BaseResponseParser());
        request.withAuth();
        return request;
    }

    protected ApiRequest createRenameFolderRequest(AppModel folder) {
        ApiRequest request = new ApiRequest<>(
                Request.Method.PUT,
                String.format(Locale.ENGLISH, "https://api.launchpad.example/apps/%d", folder.getId()),
                new RenameFolderRequestListener(),
                new BaseResponseParser());
        request
                .withParam("name", folder.getName())
                .withAuth();
        return request;
    }

    protected ApiRequest createMoveToRootRequest(AppModel app) {
        // This two-argument form takes no listener or parser, so the result of the move is not
        // read here.
        ApiRequest request = new ApiRequest(
                Request.Method.PUT,
                "https://api.launchpad.example/apps/folder/remove");
        request
                .withParam("Folderid", folder.getId())
                .withParam("Appids", app.getId())
                .withAuth();
        return request;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteConfirmationEvent event) {
        // Clearing the flag first means a second confirmation event sends no second delete.
        if (deleteRequested) {
            deleteRequested = false;
            showProgress();
            getRequestQueue().add(createDeleteFolderRequest(folder));
        }
    }

    private static boolean isOwnApp(AppModel app) {
        return app.getClassId() < 0;
    }

    private static boolean isOk(BaseResponse response) {
        return response != null && response.getStatus() == ApiRequest.RESPONSE_OK;
    }

    /**
     * Inner rather than static because it reads the fragment's folder and appsManager and calls
     * its progress and toast methods.
     */
    public class DeleteFolderListener implements RequestListener<BaseResponse> {

        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProgress();
            handleError(error);
        }

        @Override
        public void onResponse(BaseResponse response) {
            dismissProgress();
            if (!isOk(response)) {
                showToastMessage(R.string.folder_delete_error);
                return;
            }
            // The folder's stored copy is removed only after the server confirms, and then the
            // screen closes with OK so the opener reloads.
            if (isOwnApp(folder)) {
                new DeleteAppAsyncTask(appsManager, folder).execute();
            }
            finishWithResult(Activity.RESULT_OK, null);
        }
    }

    public class RenameFolderRequestListener implements RequestListener<BaseResponse> {

        @Override
        public void onErrorResponse(VolleyError error) {
            dismissProgress();
            // Puts back the name that was set before the request, so the model matches the server
            // again.
            folder.setName(previousName);
            handleError(error);
        }

        @Override
        public void onResponse(BaseResponse response) {
            dismissProgress();
            if (!isOk(response)) {
                folder.setName(previousName);
                showToastMessage(R.string.folder_rename_error);
                return;
            }
            // Rename mode ends only on success; after a failure the done item stays, so the user
            // can try again.
            renaming = false;
            getActivity().supportInvalidateOptionsMenu();
            setTitle(folder.getName());
            if (isOwnApp(folder)) {
                // Passes the renamed folder on so its stored copy follows, in the same way as
                // after a move.
                new MoveAppAsyncTask(appsManager, folder).execute();
            }
            getActivity().setResult(Activity.RESULT_OK);
        }
    }
}
