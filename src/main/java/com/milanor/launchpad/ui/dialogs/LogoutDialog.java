/*
 * Gets its LoginManager from the application's injector in onCreate, before the dialog is built,
 * so the confirm handler can use it; cancel only closes the dialog.
 */
package com.milanor.launchpad.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.R;
import com.milanor.launchpad.utils.NavigationUtils;
import com.milanor.launchpad.utils.manager.LoginManager;

import javax.inject.Inject;

/**
 * Asks before logging out. On confirmation the user's data is cleared, the login screen opens and
 * the hosting activity finishes.
 */
public class LogoutDialog extends DialogFragment {

    @Inject
    LoginManager loginManager;

    /**
     * Injection must happen here because onCreate runs before onCreateDialog; otherwise
     * loginManager would still be null when the confirm button is pressed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getContext().getApplicationContext()).getInjector().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.logout)
                .setMessage(R.string.logout_confirmation)
                .setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logs out first, then uses the host activity to open the login screen,
                        // and finishes that activity so it is not left on the stack behind login.
                        loginManager.logout();
                        NavigationUtils.navigateToLogin(getActivity());
                        getActivity().finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
