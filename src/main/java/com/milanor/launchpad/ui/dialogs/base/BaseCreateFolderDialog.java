package com.milanor.launchpad.ui.dialogs.base;

import com.milanor.launchpad.R;

/**
 * Asks for the name of a new folder; subclasses create it in handleText.
 */
public abstract class BaseCreateFolderDialog extends EditTextDialog {

    @Override
    protected String getPositiveButtonText() {
        return getString(R.string.create_opt);
    }

    @Override
    protected String getHintText() {
        return getString(R.string.folder_name);
    }
}
