/*
 * Creates a lesson folder for a class by POSTing the entered name to that class's lesson-folders
 * endpoint. It supplies only the request; getClassId, getText and the dialog itself come from
 * ClassCreateFolderDialog.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.os.Bundle;

import com.android.volley.Request;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.ui.fragments.myapps.CreateFolderDialog;

import java.util.Locale;

public class NotebookCreateFolderDialog extends ClassCreateFolderDialog {

    /**
     * Use this factory rather than the constructor, so the class travels in the arguments bundle
     * and survives fragment recreation.
     */
    public static NotebookCreateFolderDialog newInstance(Class aClass) {
        final Bundle args = new Bundle();
        args.putParcelable("class", aClass);

        final NotebookCreateFolderDialog fragment = new NotebookCreateFolderDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ApiRequest createRequest() {
        // A class id of 7 targets /classes/7/lesson/folders. The body's "Name" field holds the
        // entered text, and CreateFolderDialog.FolderRequestListener handles the reply.
        return new ApiRequest<>(Request.Method.POST,
                String.format(Locale.ENGLISH, "https://nodeapi.service.example/classes/%d/lesson/folders", getClassId()),
                new CreateFolderDialog.FolderRequestListener(),
                new BaseResponseParser())
                .withJsonParam("Name", getText())
                .withAuth();
    }
}
