package com.milanor.launchpad.ui.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.milanor.launchpad.R;
import com.milanor.launchpad.model.events.RenameEvent;
import com.milanor.launchpad.ui.dialogs.base.EditTextDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for a new name, prefilled with the current one, and posts it as a RenameEvent.
 */
public class RenameDialog extends EditTextDialog {

    private static final String KEY_NAME = "name";

    public static RenameDialog newInstance(String name) {
        Bundle args = new Bundle();
        args.putString(KEY_NAME, name);
        RenameDialog dialog = new RenameDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first showing is prefilled, so a recreated dialog keeps what the user typed.
        if (savedInstanceState == null) {
            editor.setText(getArguments().getString(KEY_NAME));
            editor.selectAll();
        }
    }

    @Override
    protected void handleText(String text) {
        dismiss();
        EventBus.getDefault().post(new RenameEvent(text));
    }

    @Override
    protected String getPositiveButtonText() {
        return getString(R.string.menu_title_rename);
    }

    @Override
    protected String getHintText() {
        return getString(R.string.new_name_hint);
    }
}
