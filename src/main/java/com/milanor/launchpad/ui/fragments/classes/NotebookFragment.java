/*
 * Lists a class's lesson folders in a RecyclerView and keeps the list in step with the server.
 * Loading is started in onCreate and on refresh; the reply comes back through EventBus as
 * FoldersLoadedEvent or FoldersLoadErrorEvent, and a FolderCreatedEvent triggers a reload. The
 * fragment is registered from onCreate to onDestroy, so replies that arrive while it has no view
 * still reach the adapter. Tapping a folder pushes LessonsFragment with the class, its details and
 * the folder.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.FolderAdapter;
import com.milanor.launchpad.callback.OnFolderInteractionCallback;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.FoldersParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Folder;
import com.milanor.launchpad.model.classes.FoldersResponse;
import com.milanor.launchpad.model.events.FolderCreatedEvent;
import com.milanor.launchpad.model.events.FoldersLoadErrorEvent;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The notebook page of a class: its lesson folders. A folder opens its lessons; the class owner
 * can also create folders and show or hide them.
 */
public class NotebookFragment extends BaseFragment implements OnFolderInteractionCallback {

    public static final String KEY_CLASS = "class";
    public static final String KEY_CLASS_DETAILS = "class_details";

    private Class aClass;
    private ClassDetails classDetails;

    private FolderAdapter adapter;

    /**
     * Both values are Parcelable arguments, so they survive the fragment being recreated from
     * saved state.
     */
    public static NotebookFragment newInstance(Class aClass, ClassDetails classDetails) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_CLASS, aClass);
        args.putParcelable(KEY_CLASS_DETAILS, classDetails);
        NotebookFragment fragment = new NotebookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        aClass = getArguments().getParcelable(KEY_CLASS);
        classDetails = getArguments().getParcelable(KEY_CLASS_DETAILS);
        // The adapter outlives the view, so loaded folders survive view recreation in the pager.
        adapter = new FolderAdapter(getContext(), classDetails, this);
        // Registered after the adapter exists, since an event handler may call it as soon as a
        // reply arrives.
        EventBus.getDefault().register(this);
        // Each created fragment starts one load, with the blocking progress dialog shown until a
        // reply or error.
        retrieveFolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only in onDestroy, matching the onCreate registration.
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notebook, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Only the class owner can create folders.
        FloatingActionButton addButton = (FloatingActionButton) view.findViewById(R.id.add);
        addButton.setVisibility(classDetails.isClassOwner() ? View.VISIBLE : View.GONE);
        // The click opens NotebookCreateFolderDialog for this class; its result comes back as a
        // FolderCreatedEvent.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotebookCreateFolderDialog.newInstance(aClass).show(getFragmentManager(), null);
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh_menu) {
            // A manual refresh repeats the same request and shows the progress dialog again.
            retrieveFolders();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFolderClicked(Folder folder) {
        // LessonsFragment reads its class, details and folder from these keys.
        Bundle args = new Bundle();
        args.putParcelable(LessonsFragment.KEY_CLASS, aClass);
        args.putParcelable(LessonsFragment.KEY_CLASS_DETAILS, classDetails);
        args.putParcelable(LessonsFragment.KEY_FOLDER, folder);
        LessonsFragment fragment = new LessonsFragment();
        fragment.setArguments(args);
        addFragment(fragment);
    }

    /**
     * IsVisible carries the new state: a visible folder sends 0 and a hidden one 1. The row changes
     * at once, without waiting for the reply.
     */
    @Override
    public void onChangeVisibility(Folder folder) {
        // Non-owners are ignored even if the adapter reports the tap.
        if (!classDetails.isClassOwner()) {
            return;
        }
        // The request is built from the folder's current state, before the toggle below; moving
        // the toggle up would send the opposite value.
        getRequestQueue().add(new ApiRequest<String>(Request.Method.PUT,
                String.format(Locale.ENGLISH,
                        "https://nodeapi.launchpad.example/classes/%d/folder/%d/changeVisibility",
                        aClass.getId(), folder.getId()))
                .withJsonParam("IsVisible", folder.isVisible() ? 0 : 1)
                .withAuth());

        folder.setVisible(!folder.isVisible());
        // notifyItemChanged redraws just the row that getItemPosition finds for this folder.
        adapter.notifyItemChanged(adapter.getItemPosition(folder));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FoldersLoadedEvent event) {
        dismissProgress();
        // A null response hands null to the adapter instead of a folder list.
        adapter.setItems(event.response != null ? event.response.getFolders() : null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FoldersLoadErrorEvent event) {
        // Errors are shown through handleError, which falls back to the general network message.
        dismissProgress();
        handleError(event.getError());
    }

    /**
     * A failed creation is reported by the class apps page, which shares the dialog's events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FolderCreatedEvent event) {
        retrieveFolders();
    }

    private void retrieveFolders() {
        // The dialog is not cancelable, so it stays until one of the two events dismisses it.
        showProgress();
        getRequestQueue().add(new ApiRequest<>(Request.Method.GET,
                String.format(Locale.ENGLISH, "https://nodeapi.service.example/classes/%d/lesson/folders", aClass.getId()),
                new FoldersListener(), new FoldersParser())
                .withAuth());
    }

    /**
     * Posted when the folders of a class have loaded.
     */
    static final class FoldersLoadedEvent {
        /**
         * May be null; onEvent checks it before reading the folders.
         */
        private FoldersResponse response;

        FoldersLoadedEvent(FoldersResponse response) {
            this.response = response;
        }
    }

    /**
     * Static and stateless, so a pending request holds no reference to the fragment; results
     * travel as events delivered on the main thread.
     */
    private static final class FoldersListener implements RequestListener<FoldersResponse> {

        @Override
        public void onResponse(FoldersResponse response) {
            EventBus.getDefault().post(new FoldersLoadedEvent(response));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            EventBus.getDefault().post(new FoldersLoadErrorEvent(error));
        }
    }
}
