/*
 * Collects a name, an address and an optional icon address, checks them when the positive button
 * is pressed, then posts them with auth to create an app. The button's listener is installed in
 * onShow, so a click does not close the dialog, and the button stays disabled while the request
 * runs. CreateAppListener belongs to this dialog: on failure it shows a toast and re-enables the
 * button, and on success it asks the parent AppsFragment to refresh and then dismisses.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.launchpad.R;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.base.BaseResponse;
import com.milanor.launchpad.ui.dialogs.base.BaseDialogFragment;

/**
 * Asks for the name, address and icon address of a new app and creates it in the user's apps.
 * The dialog stays open until the server answers; on success the apps screen it was shown from
 * reloads its apps.
 */
public class CreateAppDialog extends BaseDialogFragment {

    private EditText nameEditor;
    private EditText urlEditor;
    private EditText iconUrlEditor;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_create_app, null);
        nameEditor = (EditText) view.findViewById(R.id.app_name);
        urlEditor = (EditText) view.findViewById(R.id.app_url);
        iconUrlEditor = (EditText) view.findViewById(R.id.app_icon_url);

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.apps_new_app)
                .setView(view)
                .setPositiveButton(R.string.create_opt, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Set once shown, so an invalid input or a failed request keeps the dialog open.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton returns the button only once the dialog is shown, which is why this
                // runs in onShow.
                final View positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isInputValid()) {
                            // Disabled before sending so repeated taps can't queue duplicate
                            // requests; onCreateFailed turns it back on.
                            positiveButton.setEnabled(false);
                            getRequestQueue().add(createRequest());
                        }
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * Values are trimmed, so a name of only spaces counts as empty and the request sends the
     * trimmed text.
     */
    protected String getAppName() {
        return nameEditor.getText().toString().trim();
    }

    protected String getAppUrl() {
        return urlEditor.getText().toString().trim();
    }

    protected String getAppIconUrl() {
        return iconUrlEditor.getText().toString().trim();
    }

    protected ApiRequest createRequest() {
        ApiRequest request = new ApiRequest<>(
                Request.Method.POST,
                "https://api.launchpad.example/apps",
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
     * Name and address are required; the address and a given icon address must be URLs.
     */
    private boolean isInputValid() {
        // Every check runs rather than stopping at the first failure, so all bad fields show
        // errors at once: an empty name with icon text "abc" marks both fields.
        boolean valid = true;
        if (TextUtils.isEmpty(getAppName())) {
            nameEditor.setError(getString(R.string.field_mandatory));
            valid = false;
        }
        // An empty address gets only the mandatory message, never the invalid-URL one as well.
        if (TextUtils.isEmpty(getAppUrl())) {
            urlEditor.setError(getString(R.string.field_mandatory));
            valid = false;
        } else if (!URLUtil.isValidUrl(getAppUrl())) {
            urlEditor.setError(getString(R.string.invalid_url));
            valid = false;
        }
        // The icon address is optional: empty passes, and any other text must pass
        // URLUtil.isValidUrl.
        if (!TextUtils.isEmpty(getAppIconUrl()) && !URLUtil.isValidUrl(getAppIconUrl())) {
            iconUrlEditor.setError(getString(R.string.invalid_url));
            valid = false;
        }
        return valid;
    }

    private void onCreateFailed() {
        // getDialog is null once the dialog is gone, so an answer arriving after that shows
        // nothing.
        if (getDialog() != null) {
            Toast.makeText(getContext(), R.string.app_create_error, Toast.LENGTH_SHORT).show();
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    /**
     * Inner rather than static because it calls the dialog's own methods, so it keeps this
     * fragment reachable until the request finishes.
     */
    public class CreateAppListener implements RequestListener<BaseResponse> {

        @Override
        public void onErrorResponse(VolleyError error) {
            onCreateFailed();
        }

        @Override
        public void onResponse(BaseResponse response) {
            // A null response or a status other than RESPONSE_OK is treated the same as a network
            // error.
            if (response == null || response.getStatus() != ApiRequest.RESPONSE_OK) {
                onCreateFailed();
                return;
            }
            // Only a parent that is an AppsFragment is refreshed; a dialog shown from anywhere
            // else just closes.
            Fragment parent = getParentFragment();
            if (parent instanceof AppsFragment) {
                ((AppsFragment) parent).refreshApps();
            }
            // State loss is allowed because the answer can arrive after the host has saved its
            // state.
            dismissAllowingStateLoss();
        }
    }
}
