package com.milanor.launchpad.ui.fragments.myfiles;

import android.os.Bundle;

import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.model.events.FolderCreateFailedEvent;
import com.milanor.launchpad.model.events.FolderCreateStarted;
import com.milanor.launchpad.model.events.FolderCreatedEvent;
import com.milanor.launchpad.ui.dialogs.base.BaseCreateFolderDialog;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.model.base.CloudFile;
import com.tallalio.cloud.integration.model.callback.DriveFolderCreateCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * A CreateFolderDialog implementation for creating a folder on Drive
 * <p>
 * It creates a folder as a child of the CloudFile specified as argument
 */
public class DriveCreateFolderDialog extends BaseCreateFolderDialog {

    private static final String KEY_DRIVE = "drive";
    private static final String KEY_CLOUD_FILE = "file";

    /**
     * The factory method for DriveCreateFolderDialog
     *
     * @param drive The enum describing is the drive from which the Fragment should create the folder
     * @param parent The folder's parent
     * @return The DialogFragment instance
     */
    public static DriveCreateFolderDialog newInstance(Drive drive, CloudFile parent) {
        Bundle bundle = new Bundle();
        // The drive is stored as its ordinal and decoded by indexing Drive.values(), so reordering
        // the Drive constants changes which drive a stored argument maps to.
        bundle.putInt(KEY_DRIVE, drive.ordinal());
        bundle.putParcelable(KEY_CLOUD_FILE, parent);

        DriveCreateFolderDialog dialog = new DriveCreateFolderDialog();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    protected void handleText(String text) {
        Drive drive  = Drive.values()[getArguments().getInt(KEY_DRIVE)];
        CloudFile parent = getArguments().getParcelable(KEY_CLOUD_FILE);

        CloudManagerFactory.getCloudManager(drive).createFolder(parent, text, new FolderCreateCallback());

        // This event is posted after createFolder returns. If createFolder invokes its callback
        // before returning, the completed or failed event is posted ahead of it.
        EventBus.getDefault().post(new FolderCreateStarted());

        // The dialog closes without waiting. The outcome is reported only through EventBus events.
        dismiss();
    }

    /**
     * Static, so it holds no reference to the already dismissed dialog.
     */
    private static final class FolderCreateCallback implements DriveFolderCreateCallback {

        @Override
        public void onFolderCreateCompleted() {
            EventBus.getDefault().post(new FolderCreatedEvent());
        }

        @Override
        public void onFolderCreateFailed() {
            EventBus.getDefault().post(new FolderCreateFailedEvent());
        }
    }
}
