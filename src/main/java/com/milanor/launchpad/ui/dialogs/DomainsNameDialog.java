/*
 * Builds a list dialog from the domains passed in its arguments. newInstance stores them in a
 * Bundle under one key, and onCreateDialog reads them back and shows each getDomain text. A tap
 * passes the matching getDomainName to the target fragment.
 */
package com.milanor.launchpad.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.milanor.launchpad.R;
import com.milanor.launchpad.callback.DomainNameDialogCallback;
import com.milanor.launchpad.model.login.UserDomainName;

import java.util.ArrayList;

/**
 * Lets the user pick one of the domains an account belongs to. The choice goes to the target
 * fragment, which must implement DomainNameDialogCallback.
 */
public class DomainsNameDialog extends DialogFragment {

    private static final String KEY_DOMAINS = "domains";

    public static DomainsNameDialog newInstance(ArrayList<UserDomainName> userDomainNames) {
        Bundle args = new Bundle();
        // The list is kept in the arguments rather than in a field, so it survives the fragment
        // being recreated.
        args.putParcelableArrayList(KEY_DOMAINS, userDomainNames);
        DomainsNameDialog dialog = new DomainsNameDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This needs the arguments that newInstance sets. The list is final so the click listener
        // can read it, and a row index equals a list index: tapping the second row sends
        // domains.get(1).getDomainName().
        final ArrayList<UserDomainName> domains = getArguments().getParcelableArrayList(KEY_DOMAINS);
        String[] names = new String[domains.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = domains.get(i).getDomain();
        }
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.select_domain)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((DomainNameDialogCallback) getTargetFragment())
                                .domainNameSelected(domains.get(which).getDomainName());
                    }
                })
                .create();
    }
}
