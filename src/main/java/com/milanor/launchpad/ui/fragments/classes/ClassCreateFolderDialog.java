/*
 * Creates a folder in a class through the CreateFolderDialog input. It POSTs to the same class
 * apps endpoint used to create apps, sending the entered name and an is_folder flag of "1" to mark
 * the new entry as a folder. The class id comes from the arguments that newInstance sets.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.os.Bundle;

import com.android.volley.Request;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.ui.fragments.myapps.CreateFolderDialog;

import java.util.Locale;

public class ClassCreateFolderDialog extends CreateFolderDialog {

    protected static final String KEY_CLASS = "class";
    /**
     * Sent as the is_folder value, so the shared endpoint creates a folder and not an app.
     */
    private static final String ONE = "1";

    public static ClassCreateFolderDialog newInstance(Class aClass) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_CLASS, aClass);

        ClassCreateFolderDialog dialogFragment = new ClassCreateFolderDialog();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    protected ApiRequest createRequest() {
        ApiRequest request = new ApiRequest<>(
                Request.Method.POST,
                String.format(Locale.ENGLISH, "https://api.launchpad.example/classes/%d/apps", getClassId()),
                new FolderRequestListener(),
                new BaseResponseParser());
        request
                .withParam("name", getText())
                .withParam("is_folder", ONE)
                .withAuth();
        return request;
    }

    /**
     * Reads the class from the arguments on each call; a dialog built without newInstance throws
     * here.
     */
    protected int getClassId() {
        Class aClass = getArguments().getParcelable(KEY_CLASS);
        return aClass.getId();
    }
}
