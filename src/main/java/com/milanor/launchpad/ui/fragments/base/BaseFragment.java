/*
 * Supplies shared behaviour for the app's fragments: onCreate injects the request queue and login
 * manager, onViewCreated binds annotated views with ButterKnife and onDestroyView undoes that
 * after dismissing any progress dialog. Subclasses that override these callbacks must call super
 * to keep that order. One ProgressDialog per fragment is created lazily and reused; errors and
 * messages go to toasts, titles to a ToolbarDelegate host.
 */
package com.milanor.launchpad.ui.fragments.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.R;
import com.milanor.launchpad.callback.ToolbarDelegate;
import com.milanor.launchpad.model.ApiError;
import com.milanor.launchpad.utils.manager.LoginManager;

import javax.inject.Inject;

/**
 * Base of the app's screens: injection, view injection, progress, errors, title and navigation
 * inside the host activity (fragments are added to R.id.container).
 */
public class BaseFragment extends Fragment {

    @Inject
    RequestQueue requestQueue;

    @Inject
    LoginManager loginManager;

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getContext().getApplicationContext()).getInjector().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the annotated view fields of the runtime class against the given view.
        ButterKnife.inject(this, view);
    }

    @Override
    public void onDestroyView() {
        // Dismissed first so no dialog outlives the fragment's view.
        dismissProgress();
        super.onDestroyView();
        // Reset after the view is gone, clearing the bound view fields.
        ButterKnife.reset(this);
    }

    protected RequestQueue getRequestQueue() {
        return requestQueue;
    }

    protected LoginManager getLoginManager() {
        return loginManager;
    }

    protected void showProgress() {
        showProgress(R.string.loading);
    }

    protected void showProgress(@StringRes int message) {
        // Created once with the fragment's context; later calls only change the message and show
        // it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getString(message));
        progressDialog.show();
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void setTitle(@StringRes int title) {
        setTitle(getString(title));
    }

    protected void setTitle(String title) {
        // Hosts without ToolbarDelegate, or a detached fragment, leave the title unchanged.
        if (getActivity() instanceof ToolbarDelegate) {
            ((ToolbarDelegate) getActivity()).setTitle(title);
        }
    }

    /**
     * Shows the server's error message, or a general one when the error carries none.
     */
    protected void handleError(VolleyError error) {
        // Errors can arrive after the fragment has left its activity; with no context nothing is
        // shown.
        if (getContext() == null) {
            return;
        }
        ApiError apiError = ApiError.from(error);
        // ApiError.from may yield null; then, or when its label is empty, the general network
        // error string is used.
        String message = apiError != null && !TextUtils.isEmpty(apiError.getErrorLabel())
                ? apiError.getErrorLabel() : getString(R.string.general_network_error);
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    protected void showToastMessage(@StringRes int message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the content of the host's container, keeping this screen on the back stack.
     */
    protected void addFragment(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    protected void finishWithResult(int resultCode, Intent data) {
        // Does nothing when detached; otherwise the result is set before finish so the caller
        // receives it.
        if (getActivity() != null) {
            getActivity().setResult(resultCode, data);
            getActivity().finish();
        }
    }

    protected void dismissKeyboardFor(View view) {
        // Flags 0 hides the keyboard however it was opened.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
