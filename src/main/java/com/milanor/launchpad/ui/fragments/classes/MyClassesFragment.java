/*
 * Shows the user's classes in a searchable, refreshable list and opens a class screen once that
 * class's details have loaded. Volley listeners, as static nested classes, turn each response into
 * an event on the default EventBus. The fragment is registered from onCreate to onDestroy and
 * handles those events on the main thread. Each request shows progress before it is queued, and
 * all four event handlers dismiss it. One adapter, made in onCreate, receives the loaded items,
 * the search queries and the click callbacks.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.classes.ClassActivity;
import com.milanor.launchpad.adapter.ClassesAdapter;
import com.milanor.launchpad.callback.OnClassInteractionCallback;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.ClassesDetailsParser;
import com.milanor.launchpad.http.parser.ClassesParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.model.classes.ClassesDetailsResponse;
import com.milanor.launchpad.model.classes.ClassesResponse;
import com.milanor.launchpad.model.events.ClassDetailsLoadErrorEvent;
import com.milanor.launchpad.model.events.ClassDetailsLoadedEvent;
import com.milanor.launchpad.model.events.ClassesLoadErrorEvent;
import com.milanor.launchpad.model.events.ClassesLoadedEvent;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyClassesFragment extends BaseFragment implements OnClassInteractionCallback {
    /**
     * Gets sorted items from ClassesLoadedEvent and filter text from the search view, and reports
     * taps back through onClassClicked.
     */
    private ClassesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registering before retrieveClasses queues its request means the loaded or error event
        // finds this subscriber; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        // The class list loads once per fragment creation, not per view creation; later reloads
        // come only from the refresh menu item. The adapter lives as long, so a recreated view
        // shows the loaded list.
        adapter = new ClassesAdapter(getContext(), this);
        retrieveClasses();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.my_classes);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_classes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests still in flight at this point still post their events, but this fragment no
        // longer receives them.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_classes, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // A new listener is attached every time the menu is prepared. Each keystroke and each
        // submit goes to adapter.filter, and returning true marks the event handled. An unbounded
        // max width lets the expanded field use the whole toolbar width.
        SearchView searchView = (SearchView) menu.findItem(R.id.search_menu).getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.filter(newText);
                return true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh runs the same path as the first load: progress is shown again and the adapter's
        // items are replaced when ClassesLoadedEvent arrives. Other ids are left to the
        // superclass.
        boolean consumed;

        switch (item.getItemId()) {
            case R.id.refresh_menu:
                retrieveClasses();
                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    @Override
    public void onClassClicked(Class aClass) {
        // Stays visible until ClassDetailsLoadedEvent or ClassDetailsLoadErrorEvent dismisses it.
        showProgress();

        // retrieve details for the class which was clicked
        String url = String.format(Locale.ENGLISH, "https://api.service.example/classes/%d", aClass.getId());

        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is; a class id of 42
        // ends the URL in /classes/42. The listener carries the tapped class so the success event
        // can hand both the class and its details on.
        ApiRequest<ClassesDetailsResponse> request =
                new ApiRequest<>(Request.Method.GET, url,
                        new ClassDetailsListener(aClass), new ClassesDetailsParser())
                .withAuth();

        getRequestQueue().add(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClassesLoadedEvent event) {
        dismissProgress();

        List<Class> classes = event.getResponse().getClasses();
        // Sorts the response's own list in place with ClassComparator before the adapter gets it,
        // so the list shows in ascending name order.
        Collections.sort(classes, new ClassComparator());
        adapter.setItems(classes);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClassDetailsLoadedEvent event) {
        dismissProgress();

        Intent intent = new Intent(getActivity(), ClassActivity.class);
        // ClassActivity receives the list's class model and the fetched details under these two
        // keys.
        intent.putExtra("class", event.getClassModel());
        intent.putExtra("class_details", event.getResponse().getDetails());
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClassesLoadErrorEvent event) {
        dismissProgress();
        // Error display is left to BaseFragment.handleError; the list keeps whatever items it
        // already had.
        handleError(event.getError());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClassDetailsLoadErrorEvent event) {
        dismissProgress();
        handleError(event.getError());
    }

    /**
     * Retrieves list of classes for the current user.
     */
    private void retrieveClasses() {
        // Dismissed by whichever of ClassesLoadedEvent or ClassesLoadErrorEvent arrives.
        showProgress();

        ApiRequest<ClassesResponse> request =
                new ApiRequest<>(Request.Method.GET, "https://api.service.example/classes",
                        new ClassesListener(), new ClassesParser())
                .withAuth();

        getRequestQueue().add(request);
    }

    /**
     * Static, so it holds no reference to the fragment; results reach the fragment only through
     * EventBus.
     */
    private static class ClassesListener implements RequestListener<ClassesResponse> {
        @Override
        public void onErrorResponse(VolleyError error) {
            EventBus.getDefault().post(new ClassesLoadErrorEvent(error));
        }

        @Override
        public void onResponse(ClassesResponse response) {
            EventBus.getDefault().post(new ClassesLoadedEvent(response));
        }
    }

    /**
     * Pairs the tapped class with the details response in the success event; the error event
     * carries only the Volley error.
     */
    private static class ClassDetailsListener implements RequestListener<ClassesDetailsResponse> {
        private Class aClass;

        private ClassDetailsListener(Class aClass) {
            this.aClass = aClass;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            EventBus.getDefault().post(new ClassDetailsLoadErrorEvent(error));
        }

        @Override
        public void onResponse(ClassesDetailsResponse response) {
            EventBus.getDefault().post(new ClassDetailsLoadedEvent(aClass, response));
        }
    }

    /**
     * Ascending by the natural compareTo order of the names.
     */
    private static class ClassComparator implements Comparator<Class> {
        @Override
        public int compare(Class class1, Class class2) {
            return class1.getName().compareTo(class2.getName());
        }
    }
}
