/*
 * Gives dialog fragments the app's shared Volley request queue: onCreate asks the application's
 * injector to fill requestQueue after the superclass has run, so getRequestQueue returns null
 * until onCreate has run.
 */
package com.milanor.launchpad.ui.dialogs.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.LaunchpadApp;

import javax.inject.Inject;

/**
 * Dialog with the shared request queue injected.
 */
public class BaseDialogFragment extends DialogFragment {

    @Inject
    RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getContext().getApplicationContext()).getInjector().inject(this);
    }

    protected RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
