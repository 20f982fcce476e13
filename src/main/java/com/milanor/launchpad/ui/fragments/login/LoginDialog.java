/*
 * Builds a dialog with user name and password fields and, when its positive button is pressed,
 * posts both typed values on the default EventBus as an HttpAuthenticationEvent for whichever
 * subscriber does the sign-in; cancel closes the dialog and posts nothing.
 */
package com.milanor.launchpad.ui.fragments.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.milanor.launchpad.R;
import com.milanor.launchpad.model.events.HttpAuthenticationEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for the user name and password of an HTTP authentication challenge and posts them as an
 * HttpAuthenticationEvent.
 */
public class LoginDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog gives the view its container through
        // setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_login, null);
        final EditText username = (EditText) view.findViewById(R.id.username);
        final EditText password = (EditText) view.findViewById(R.id.password);
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.http_authentication)
                .setView(view)
                .setPositiveButton(R.string.login_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fields are read only at click time, so the last typed text is sent;
                        // empty fields go out as empty strings, since nothing is checked here.
                        EventBus.getDefault().post(new HttpAuthenticationEvent(
                                username.getText().toString(), password.getText().toString()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
