/*
 * Builds an alert dialog around a single-line text field whose hint and positive label come from
 * the subclass, with a cancel button that closes it. The editor is recreated on each
 * onCreateDialog, and both the click handler and isInputValid read that current field.
 */
package com.milanor.launchpad.ui.dialogs.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.milanor.launchpad.R;

/**
 * A dialog with one text field. The positive button passes the text to handleText only when
 * isInputValid(); handleText dismisses the dialog itself.
 */
public abstract class EditTextDialog extends BaseDialogFragment {

    protected EditText editor;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        editor = new EditText(getContext());
        editor.setSingleLine(true);
        editor.setHint(getHintText());

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(editor)
                .setPositiveButton(getPositiveButtonText(), null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // set here, so an invalid input keeps the dialog open
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton only returns the positive button once the dialog is shown, which is
                // why the listener is attached inside onShow rather than through the builder.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isInputValid()) {
                            // The text is passed untrimmed, so "  notes " reaches handleText with
                            // its spaces.
                            handleText(editor.getText().toString());
                        }
                    }
                });
            }
        });
        return dialog;
    }

    protected abstract void handleText(String text);

    protected boolean isInputValid() {
        // Trims only for the check: "   " is rejected like an empty field, and the mandatory error
        // appears on the editor.
        if (TextUtils.isEmpty(editor.getText().toString().trim())) {
            editor.setError(getString(R.string.field_mandatory));
            return false;
        }
        return true;
    }

    protected abstract String getPositiveButtonText();

    protected abstract String getHintText();
}
