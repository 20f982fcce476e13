package com.milanor.launchpad.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.milanor.launchpad.R;
import com.milanor.launchpad.model.events.DeleteConfirmationEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks before deleting. A confirmation is posted as a DeleteConfirmationEvent carrying the
 * dialog's tag and arguments, so the sender can tell which deletion was confirmed.
 */
public class DeleteConfirmationDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.menu_title_delete)
                .setMessage(R.string.delete_confirmation)
                .setPositiveButton(R.string.menu_title_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new DeleteConfirmationEvent(getTag(), getArguments()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
