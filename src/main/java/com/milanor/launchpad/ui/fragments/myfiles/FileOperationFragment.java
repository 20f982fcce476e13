/*
 * Provides the file actions shared by file screens: email, open-in and print, which first download
 * the file, plus rename, delete, copy and upload. Downloads and uploads need the storage
 * permission; when it is missing, the request is kept in a pending field and replayed from
 * onRequestPermissionsResult once granted. Rename and delete work in two steps: the target is
 * stored, a dialog is shown, and the dialog's answer comes back as an event-bus event handled
 * here, which only runs while the instance is registered on the default bus. Inner callback
 * classes hide progress and then post bus events, show a toast or launch a system screen.
 * Subclasses supply the drive through getDrive.
 */
package com.milanor.launchpad.ui.fragments.myfiles;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.print.PrintManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.print.PrintHelper;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.google.common.io.Closeables;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.myfiles.CopyFileActivity;
import com.milanor.launchpad.adapter.PrintDocumentAdapter;
import com.milanor.launchpad.model.drive.CopyDriveFile;
import com.milanor.launchpad.model.drive.Drive;
import com.milanor.launchpad.model.events.DeleteConfirmationEvent;
import com.milanor.launchpad.model.events.FileDeletedEvent;
import com.milanor.launchpad.model.events.FileRenamedEvent;
import com.milanor.launchpad.model.events.RenameEvent;
import com.milanor.launchpad.ui.dialogs.DeleteConfirmationDialog;
import com.milanor.launchpad.ui.dialogs.RenameDialog;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.utils.FileUtils;
import com.tallalio.cloud.integration.business.CloudManagerFactory;
import com.tallalio.cloud.integration.model.base.CloudFile;
import com.tallalio.cloud.integration.model.callback.DriveFileDeleteCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileDownloadCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileRenameCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileUploadCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class FileOperationFragment extends BaseFragment {

    /**
     * Matches the permission answer in onRequestPermissionsResult to the requests made here.
     */
    private static final int REQUEST_CODE_STORAGE = 97;

    /**
     * Download and upload waiting for the permission answer; each is null when nothing is pending.
     */
    private DownloadOperation downloadOperation;
    private UploadOperation uploadOperation;
    /**
     * Targets chosen before their dialog opened; the event handlers consume them and set them back
     * to null.
     */
    private Operation renameOperation;
    private Operation deleteOperation;

    protected void sendEmail(CloudFile driveFile) {
        // Progress shown here is hidden by the download callback on success or failure.
        showProgress();
        handleFileDownload(getDrive(), driveFile, new FileEmailCallback());
    }

    protected void openIn(CloudFile driveFile) {
        showProgress();
        handleFileDownload(getDrive(), driveFile, new FileOpenCallback());
    }

    protected void rename(CloudFile driveFile) {
        // The new name arrives later in a RenameEvent, and the dialog opens with the current name
        // filled in.
        renameOperation = new Operation(getDrive(), driveFile);
        RenameDialog.newInstance(driveFile.getName()).show(getFragmentManager(), null);
    }

    protected void delete(CloudFile driveFile) {
        // Nothing is deleted until a DeleteConfirmationEvent arrives from the dialog.
        deleteOperation = new Operation(getDrive(), driveFile);
        new DeleteConfirmationDialog().show(getFragmentManager(), null);
    }

    protected void print(CloudFile driveFile) {
        showProgress();
        handleFileDownload(getDrive(), driveFile, new FilePrintCallback());
    }

    protected void copy(CloudFile driveFile) {
        Intent copyIntent = new Intent(getContext(), CopyFileActivity.class);
        // Hands the drive and file to CopyFileActivity under the "copy_file" extra, and no result
        // is awaited.
        copyIntent.putExtra("copy_file", new CopyDriveFile(getDrive(), driveFile));
        startActivity(copyIntent);
    }

    protected void handleFileDownload(Drive drive, CloudFile driveFile, DriveFileDownloadCallback downloadCallback) {
        // With the permission granted, the download starts at once; otherwise it is stored and
        // replayed after the user answers.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            CloudManagerFactory.getCloudManager(drive).downloadFile(driveFile, downloadCallback);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
            // Only one download can wait, so a second request before the answer replaces the
            // first.
            downloadOperation = new DownloadOperation(drive, driveFile, downloadCallback);
        }
    }

    protected void handleFileUpload(Drive drive, CloudFile driveFile, String name, InputStream inputStream, DriveFileUploadCallback uploadCallback) {
        // Same permission gate as downloads; the stream stays open inside the pending operation
        // until the answer arrives.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            CloudManagerFactory.getCloudManager(drive).uploadFile(driveFile, name, inputStream, uploadCallback);
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
            uploadOperation = new UploadOperation(drive, driveFile, name, inputStream, uploadCallback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_STORAGE) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Download is checked before upload, and each replayed operation is cleared so it
                // runs only once.
                if (downloadOperation != null) {
                    CloudManagerFactory.getCloudManager(downloadOperation.getDrive()).downloadFile(downloadOperation.getFile(), downloadOperation.getDownloadCallback());
                    downloadOperation = null;
                } else if (uploadOperation != null) {
                    CloudManagerFactory.getCloudManager(uploadOperation.getDrive()).uploadFile(uploadOperation.getFile(), uploadOperation.getName(), uploadOperation.getInputStream(),
                            uploadOperation.getUploadCallback());
                    uploadOperation = null;
                }
            } else {
                // A denied request is dropped, and the stream of a queued upload is closed.
                downloadOperation = null;
                if (uploadOperation != null) {
                    Closeables.closeQuietly(uploadOperation.getInputStream());
                    uploadOperation = null;
                }
                // Hides the progress the caller showed before asking, since no callback will run.
                dismissProgress();
                showToastMessage(R.string.storage_permission_denied);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RenameEvent event) {
        // The event goes to every registered subscriber, so only the instance that opened the
        // rename dialog has a target and acts on it.
        if (renameOperation != null) {
            showProgress();
            CloudManagerFactory.getCloudManager(renameOperation.getDrive()).renameFile(renameOperation.getFile(), event.getName(), new FileRenameCallback());
            // Cleared so that a repeated event does not rename again.
            renameOperation = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteConfirmationEvent event) {
        // Same consume-once pattern as rename, keyed on the stored delete target.
        if (deleteOperation != null) {
            showProgress();
            CloudFile file = deleteOperation.getFile();
            // The callback keeps the file so that the completion event can say which item to
            // remove.
            CloudManagerFactory.getCloudManager(deleteOperation.getDrive()).delete(file, new FileDeleteCallback(file));
            deleteOperation = null;
        }
    }

    /**
     * Drive on which every operation started from the public methods runs.
     */
    protected abstract Drive getDrive();

    /**
     * On success it posts FileDeletedEvent with the deleted file, which list screens use to drop
     * that item.
     */
    private class FileDeleteCallback implements DriveFileDeleteCallback {

        private CloudFile file;

        private FileDeleteCallback(CloudFile file) {
            this.file = file;
        }

        @Override
        public void onFileDeleteCompleted() {
            dismissProgress();
            EventBus.getDefault().post(new FileDeletedEvent(file));
        }

        @Override
        public void onFileDeleteFailed() {
            dismissProgress();
            Toast.makeText(getContext(), R.string.file_delete_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success it posts FileRenamedEvent without a file, so listeners must reload to see the new
     * name.
     */
    private class FileRenameCallback implements DriveFileRenameCallback {

        @Override
        public void onFileRenameCompleted() {
            dismissProgress();
            EventBus.getDefault().post(new FileRenamedEvent());
        }

        @Override
        public void onFileRenameFailed() {
            dismissProgress();
            Toast.makeText(getContext(), R.string.file_rename_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the downloaded file as a stream attachment through a chooser, with a preset subject
     * line.
     */
    private class FileEmailCallback extends FileDownloadCallback {

        @Override
        public void onFileDownloaded(File file) {
            dismissProgress();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.please_check_this));
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(sendIntent,null));
        }
    }

    private class FileOpenCallback extends FileDownloadCallback {

        @Override
        public void onFileDownloaded(File file) {
            dismissProgress();
            openFile(file);
        }

        /**
         * The MIME type comes from the URL's extension; for example, "report.pdf" gives "pdf" and
         * then "application/pdf", and an unknown extension gives a null type.
         */
        private void openFile(File file) {
            Uri uri = Uri.fromFile(file);
            String url = uri.toString();
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            Intent chooser = Intent.createChooser(intent, getContext().getString(R.string.open_in_opt));
            getContext().startActivity(chooser);
        }
    }

    /**
     * Prints the downloaded file, using a job name formatted with the file's name.
     */
    private class FilePrintCallback extends FileDownloadCallback {

        @Override
        public void onFileDownloaded(File file) {
            dismissProgress();
            printFile(file);
        }

        /**
         * PrintManager exists only from API 19, which is what the KITKAT target covers.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        private void printFile(File file) {
            String jobName = getString(R.string.document_printing, file.getName());
            // Images go through PrintHelper scaled to fit the page, and all other files go to
            // PrintManager through PrintDocumentAdapter.
            if (FileUtils.isImage(file)) {
                PrintHelper printHelper = new PrintHelper(getActivity());
                printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
                try {
                    printHelper.printBitmap(jobName, Uri.fromFile(file));
                } catch (FileNotFoundException exception) {
                    // A missing file is only logged; no message is shown and progress is already
                    // hidden.
                    exception.printStackTrace();
                }
            } else {
                PrintManager printManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
                printManager.print(jobName, new PrintDocumentAdapter(file), null);
            }
        }
    }

    /**
     * Shared failure handling for the email, open and print downloads; each subclass supplies only
     * the success step.
     */
    private abstract class FileDownloadCallback implements DriveFileDownloadCallback {

        @Override
        public void onDownloadFailed() {
            dismissProgress();
            Toast.makeText(getContext(), R.string.download_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Captures the drive together with the file when the action is chosen, so the later step runs
     * against that same drive.
     */
    private class Operation {

        private Drive drive;
        private CloudFile file;

        private Operation(Drive drive, CloudFile file) {
            this.drive = drive;
            this.file = file;
        }

        Drive getDrive() {
            return drive;
        }

        CloudFile getFile() {
            return file;
        }

    }

    /**
     * Pending download that also keeps the callback to hand the result to after the replay.
     */
    private class DownloadOperation extends Operation {

        private DriveFileDownloadCallback downloadCallback;

        private DownloadOperation(Drive drive, CloudFile file, DriveFileDownloadCallback downloadCallback) {
            super(drive, file);
            this.downloadCallback = downloadCallback;
        }

        DriveFileDownloadCallback getDownloadCallback() {
            return downloadCallback;
        }

    }

    /**
     * Pending upload that keeps the name, the open stream and the callback until the permission
     * answer arrives.
     */
    private class UploadOperation extends Operation {

        private String name;
        private InputStream inputStream;
        private DriveFileUploadCallback uploadCallback;

        private UploadOperation(Drive drive, CloudFile file, String name, InputStream inputStream, DriveFileUploadCallback uploadCallback) {
            super(drive, file);
            this.name = name;
            this.inputStream = inputStream;
            this.uploadCallback = uploadCallback;
        }

        public String getName() {
            return name;
        }

        public InputStream getInputStream() {
            return inputStream;
        }

        DriveFileUploadCallback getUploadCallback() {
            return uploadCallback;
        }

    }

}
