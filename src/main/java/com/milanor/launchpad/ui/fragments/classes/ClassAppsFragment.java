/*
 * Shows the apps and folders of one class, taken from the fragment arguments, and lets only the
 * class owner change them. A GET request loads the list, and its static listener posts the result
 * as a sticky EventBus event that one of the two onEvent handlers consumes. Ownership, read
 * through classDetails.isClassOwner() and treated as false when the details are null, decides
 * whether the add button shows, whether long clicks reach the base class and whether each app is
 * marked editable. Clicking a folder opens ClassFolderActivity; moving an app onto a folder sends
 * a PUT; delete and SSO requests are built here for the base class to send.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.classes.ClassFolderActivity;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.AppsParser;
import com.milanor.launchpad.http.parser.SsoExtensionParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.apps.AppsResponse;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.events.AppsLoadErrorEvent;
import com.milanor.launchpad.model.events.AppsLoadedEvent;
import com.milanor.launchpad.ui.fragments.myapps.AppsFragment;
import com.milanor.launchpad.ui.fragments.myapps.CreateAppDialog;
import com.milanor.launchpad.ui.fragments.myapps.CreateFolderDialog;
import com.milanor.launchpad.ui.fragments.myapps.ExtendedAppsFragment;
import com.milanor.launchpad.ui.fragments.myapps.FolderFragment;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassAppsFragment extends ExtendedAppsFragment {

    private static final String KEY_CLASS = "class";
    private static final String KEY_CLASS_DETAILS = "class_details";

    private Class aClass;
    private ClassDetails classDetails;
    private View addButton;

    /**
     * The same two keys are used again as intent extras when a folder is opened, so the class and
     * details travel with the folder.
     */
    public static ClassAppsFragment newInstance(Class aClass, ClassDetails classDetails) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_CLASS, aClass);
        args.putParcelable(KEY_CLASS_DETAILS, classDetails);

        ClassAppsFragment fragment = new ClassAppsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Must run before refreshApps, whose URL uses aClass.getId(); a fragment built without
        // these arguments throws there.
        aClass = getArguments().getParcelable(KEY_CLASS);
        classDetails = getArguments().getParcelable(KEY_CLASS_DETAILS);

        // Loading starts before any view exists. Results come back through EventBus as sticky
        // events, which this fragment listens to only between onStart and onStop: a result that
        // arrives while it is stopped is delivered when it starts again. One left by an earlier
        // class screen is dropped first.
        EventBus.getDefault().removeStickyEvent(AppsLoadedEvent.class);
        EventBus.getDefault().removeStickyEvent(AppsLoadErrorEvent.class);
        refreshApps();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        addButton = view.findViewById(R.id.add);
        // A null classDetails counts as not the owner, so the button is hidden.
        addButton.setVisibility(classDetails != null && classDetails.isClassOwner() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering replays any sticky result posted while the fragment was stopped; the
        // unregister in onStop pairs with this call.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAppClicked(AppModel app) {
        // Each app inside the folder gets the same edit flag as this list before the folder is put
        // into the intent, so the folder screen opens with those rights.
        if (app.isFolder()) {
            for (AppModel subApp : app.getApps()) {
                subApp.setEditable(classDetails != null && classDetails.isClassOwner());
            }

            Intent intent = new Intent(getActivity(), ClassFolderActivity.class);
            intent.putExtra(KEY_CLASS, aClass);
            intent.putExtra(KEY_CLASS_DETAILS, classDetails);
            intent.putExtra(FolderFragment.KEY_FOLDER, app);
            startActivityForResult(intent, REQUEST_CODE_FOLDER);
        } else {
            super.onAppClicked(app);
        }
    }

    @Override
    public boolean onAppLongClicked(AppModel app) {
        // The check short-circuits: for a non-owner the base handler is never called and false is
        // returned.
        return classDetails != null && classDetails.isClassOwner() && super.onAppLongClicked(app);
    }

    @Override
    protected void onItemMoved(AppModel app, AppModel targetApp) {

        // Dropping onto the DELETE target is handled by the base class; any other target is taken
        // as a folder to move the app into.
        if (targetApp.getType() == AppModel.AppType.DELETE) {
            super.onItemMoved(app, targetApp);
        } else {
            // For class 42 this gives ".../classes/42/apps/folder/add", with the folder id and app
            // id as parameters. The request has no listener or parser, so its response is not read
            // and the list is not reloaded here.
            ApiRequest request = new ApiRequest<>(
                    Request.Method.PUT,
                    String.format(Locale.ENGLISH, "https://api.launchpad.example/classes/%d/apps/folder/add", aClass.getId()));
            request
                    .withParam("Folderid", targetApp.getId())
                    .withParam("Appids", app.getId()).withAuth();
            getRequestQueue().add(request);
        }

    }

    @Override
    protected void refreshApps() {
        // The progress indicator stays until one of the onEvent handlers dismisses it.
        showProgress();

        ApiRequest<AppsResponse> getAppsRequest = new ApiRequest<>(
                Request.Method.GET,
                String.format(Locale.ENGLISH, "https://api.launchpad.example/classes/%d/apps", aClass.getId()),
                new AppsListener(),
                new AppsParser());
        getAppsRequest.withAuth();
        getRequestQueue().add(getAppsRequest);
    }

    @Override
    protected void addNewFolder() {
        CreateFolderDialog dialogFragment = ClassCreateFolderDialog.newInstance(aClass);
        dialogFragment.show(getChildFragmentManager(), null);
    }

    @Override
    protected void addNewApp() {
        CreateAppDialog dialogFragment = ClassCreateAppDialog.newInstance(aClass);
        dialogFragment.show(getChildFragmentManager(), null);
    }

    @Override
    protected ApiRequest<?> createDeleteAppRequest(AppModel app) {
        // Uses the app's own class id, not aClass: an app with class id 7 and id 15 gives
        // ".../classes/7/apps/15".
        ApiRequest request = new ApiRequest<>(
                Request.Method.DELETE,
                String.format(Locale.ENGLISH, "https://api.launchpad.example/classes/%d/apps/%d", app.getClassId(), app.getId()));
        request.withAuth();
        return request;
    }

    @Override
    protected ApiRequest<?> createSsoExtensionRequest(AppModel app) {
        // The positional specifiers put the source id in the path and the class id in the query:
        // source 3 and class 7 give ".../extensions/sso/3?classId=7".
        ApiRequest<?> request = new ApiRequest<>(
                Request.Method.GET,
                String.format(Locale.ENGLISH, "https://api.launchpad.example/extensions/sso/%1$d?classId=%2$d", app.getSourceId(), app.getClassId()),
                new AppsFragment.SsoExtensionRequestListener(app),
                new SsoExtensionParser());
        request.withAuth();
        return request;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(AppsLoadedEvent event) {
        // Removing the sticky event stops it from being delivered again when the fragment next
        // registers, for example after onStop and onStart.
        EventBus.getDefault().removeStickyEvent(event);
        dismissProgress();

        List<AppModel> apps = event.getResponse().getApps();
        // Every app gets the ownership flag before the adapter sees it, so edit rights match the
        // add button and long click.
        for (AppModel app : apps) {
            app.setEditable(classDetails != null && classDetails.isClassOwner());
        }
        adapter.setApps(apps);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(AppsLoadErrorEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        dismissProgress();

        handleError(event.getError());
    }

    /**
     * Static, so it holds no reference to the fragment. The result reaches whichever instance is
     * registered on the bus, or the next one to register.
     */
    private static class AppsListener implements RequestListener<AppsResponse> {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Posted as sticky so the error waits until a fragment registers and removes it.
            EventBus.getDefault().postSticky(new AppsLoadErrorEvent(error));
        }

        @Override
        public void onResponse(AppsResponse response) {
            EventBus.getDefault().postSticky(new AppsLoadedEvent(response));
        }
    }
}
