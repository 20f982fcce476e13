/*
 * Shows one folder of a class, reusing FolderFragment, with the class and its details read from
 * arguments in onCreate. Non-owners, including the case where the details are null, get the folder
 * option group disabled and their long clicks ignored. The four request builders aim at class
 * endpoints built from aClass.getId(), so onCreate must run before any of them.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;

import com.android.volley.Request;
import com.milanor.launchpad.R;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.apps.AppModel;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.ui.fragments.myapps.FolderFragment;

import java.util.Locale;

public class ClassFolderFragment extends FolderFragment {

    /**
     * The strings are the same ones ClassAppsFragment uses as intent extras when it opens a
     * folder.
     */
    public static final String KEY_CLASS = "class";
    public static final String KEY_CLASS_DETAILS = "class_details";

    private Class aClass;
    private ClassDetails classDetails;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        aClass = getArguments().getParcelable(KEY_CLASS);
        classDetails = getArguments().getParcelable(KEY_CLASS_DETAILS);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Disabling the group leaves its items visible but not selectable for anyone who is not
        // the owner.
        menu.setGroupEnabled(R.id.folder_options, classDetails != null && classDetails.isClassOwner());
    }

    @Override
    public boolean onAppLongClicked(AppModel app) {
        return classDetails != null && classDetails.isClassOwner() && super.onAppLongClicked(app);
    }

    @Override
    protected ApiRequest<?> createDeleteAppRequest(AppModel app) {
        // No listener or parser is attached, so the response to this delete is not read here.
        ApiRequest request = new ApiRequest<>(
                Request.Method.DELETE,
                String.format(Locale.ENGLISH, "https://api.launchpad.example/classes/%d/apps/%d", aClass.getId(), app.getId()));
        request.withAuth();
        return request;
    }

    @Override
    protected ApiRequest createDeleteFolderRequest(AppModel app) {
        // Same URL as deleting an app; only the attached DeleteFolderListener sets the two apart.
        ApiRequest request = new ApiRequest<>(
                Request.Method.DELETE,
                String.format(Locale.ENGLISH, "https://api.launchpad.example/classes/%d/apps/%d", aClass.getId(), app.getId()),
                new DeleteFolderListener(),
                new BaseResponseParser());
        request.withAuth();
        return request;
    }

    @Override
    protected ApiRequest createRenameFolderRequest(AppModel folder) {
        ApiRequest request = new ApiRequest<>(
                Request.Method.PUT,
                String.format(Locale.ENGLISH, "https://api.launchpad.example/classes/%d/apps/%d", aClass.getId(), folder.getId()),
                new RenameFolderRequestListener(),
                new BaseResponseParser());
        // Sends whatever name the folder model holds, so that model must already carry the new
        // name when this is called.
        request
                .withParam("name", folder.getName())
                .withAuth();
        return request;
    }

    @Override
    protected ApiRequest createMoveToRootRequest(AppModel app) {
        ApiRequest request = new ApiRequest(
                Request.Method.PUT,
                String.format(Locale.ENGLISH, "https://api.launchpad.example/classes/%d/apps/folder/remove", aClass.getId()));
        // folder is the inherited field for the open folder: with class 42, folder 5 and app 9
        // this PUTs to ".../classes/42/apps/folder/remove" with Folderid 5 and Appids 9.
        request
                .withParam("Folderid", folder.getId())
                .withParam("Appids", app.getId())
                .withAuth();
        return request;
    }
}
