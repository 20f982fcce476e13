package com.milanor.launchpad.ui.fragments.myfiles;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.milanor.launchpad.R;
import com.milanor.launchpad.model.drive.CopyDriveFile;
import com.milanor.launchpad.model.drive.Drive;
import com.tallalio.cloud.integration.model.base.CloudFile;
import com.tallalio.cloud.integration.model.callback.DriveFileDownloadCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileUploadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * A FileListFragment for copying a file
 * <p>
 * It lists the folders of a drive and pastes the copied file into the selected folder.
 */
public class CopyFileListFragment extends FileListFragment {

    /**
     * The key storing the copy file into the Fragment's arguments
     */
    public static final String KEY_COPY_FILE = "copy_file";

    private CopyDriveFile copyFile;

    /**
     * The factory method for creating an instance of the CopyFileListFragment
     *
     * @param drive           The enum describing is the drive from which the Fragment should display the files
     * @param copyFile        The CopyDriveFile associate with the Fragment
     * @param currentFolder   The current folder which the Fragment should display child file for
     * @param enableSections  A boolean whether the Fragment should display the file list with Headers
     * @return A CopyFileListFragment instance
     */
    public static Fragment newInstance(Drive drive, Parcelable copyFile, CloudFile currentFolder, boolean
            enableSections) {
        // These argument keys are plain string literals, so renaming one means renaming it
        // everywhere the arguments are read.
        Bundle bundle = new Bundle();
        bundle.putSerializable("drive", drive);
        bundle.putParcelable("parent_file", currentFolder);

        // The copy file is stored only when non-null, so onCreate reads null back when none was
        // given.
        if (copyFile != null) {
            bundle.putParcelable(KEY_COPY_FILE, copyFile);
        }

        bundle.putBoolean("enable_sections", enableSections);

        CopyFileListFragment fragment = new CopyFileListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        copyFile = getArguments().getParcelable(KEY_COPY_FILE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_paste, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem pasteMenu = menu.findItem(R.id.paste_menu);
        pasteMenu.setVisible(super.isFileMenusEnabled());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        switch (item.getItemId()) {
            case R.id.paste_menu:

                // A copy is a download followed by an upload. The progress message starts as
                // "downloading", and the download callback switches it to "uploading".
                showProgress(R.string.downloading);
                handleFileDownload(copyFile.getDrive(), copyFile.getCloudFile(), new CopyFileDownloadCallback());
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onFileClicked(CloudFile file) {
        // only enable navigation for folders
        if (!file.isFile()) {
            // Each folder tap pushes a new instance for that folder, carrying the same copy file
            // and with sections on.
            addFragment(CopyFileListFragment.newInstance(drive, copyFile, file, true));
        }
    }

    @Override
    public boolean isFileMenusEnabled() {
        return false;
    }

    /**
     * On success the whole hosting Activity is finished, which ends the copy flow. On failure the
     * user stays on the folder with a toast and can paste again.
     */
    private class CopyFileUploadCallback implements DriveFileUploadCallback {

        @Override
        public void onFileUploadCompleted() {
            dismissProgress();
            getActivity().finish();
        }

        @Override
        public void onFileUploadFailed() {
            dismissProgress();
            showToastMessage(R.string.upload_error);
        }
    }

    /**
     * The downloaded local file is uploaded into the folder this list shows (parentFile), keeping
     * its local file name.
     */
    private class CopyFileDownloadCallback implements DriveFileDownloadCallback {

        @Override
        public void onFileDownloaded(File localFile) {

            try {
                showProgress(R.string.uploading);
                handleFileUpload(drive, parentFile, localFile.getName(),
                        new FileInputStream(localFile), new CopyFileUploadCallback());
            } catch (FileNotFoundException e) {
                dismissProgress();
                showToastMessage(R.string.download_error);
            }
        }

        @Override
        public void onDownloadFailed() {
            dismissProgress();
            showToastMessage(R.string.download_error);
        }
    }
}
