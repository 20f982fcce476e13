/*
 * Creates an app in a class. It reuses the CreateAppDialog input and overrides createRequest to
 * POST the app's name, URL and icon URL to the class apps endpoint, with the class id read from
 * the arguments set by newInstance.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.os.Bundle;

import com.android.volley.Request;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.ui.fragments.myapps.CreateAppDialog;

import java.util.Locale;

public class ClassCreateAppDialog extends CreateAppDialog {

    private static final String KEY_CLASS = "class";

    public static ClassCreateAppDialog newInstance(Class aClass) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_CLASS, aClass);

        ClassCreateAppDialog dialogFragment = new ClassCreateAppDialog();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    protected ApiRequest createRequest() {
        ApiRequest request = new ApiRequest<>(
                Request.Method.POST,
                String.format(Locale.ENGLISH, "https://api.launchpad.example/classes/%d/apps", getClassId()),
                new CreateAppListener(),
                new BaseResponseParser());
        request
                .withParam("name", getAppName())
                .withParam("url", getAppUrl())
                .withParam("icon", getAppIconUrl())
                .withAuth();
        return request;
    }

    /**
     * Reads the class from the arguments on each call; a dialog not made by newInstance has no
     * arguments and throws here.
     */
    protected int getClassId() {
        Class aClass = getArguments().getParcelable(KEY_CLASS);
        return aClass.getId();
    }
}
