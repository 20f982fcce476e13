/*
 * Connects the app's generic cloud-manager interface to Google Drive. Each Drive request runs on
 * its own AsyncTask, and the outcome reaches the caller's callback on the main thread. The Drive
 * client is built from the authenticator's credential, either in the constructor when a credential
 * already exists or after a successful login, and building it starts a background load of the
 * storage quota that the size getters read. Listing keeps the last page and the parent ID in
 * fields so that loadMore() continues the same query. A 401 during listing, or a failed quota
 * load, logs out and clears the client, after which isLoggedIn() returns false.
 */
package com.tallalio.cloud.integration.business.google;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.InputStreamContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.Permission;
import com.tallalio.cloud.integration.Util;
import com.tallalio.cloud.integration.business.base.CloudManager;
import com.tallalio.cloud.integration.model.base.CloudFile;
import com.tallalio.cloud.integration.model.callback.AuthenticationCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileDeleteCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileDownloadCallback;
import com.tallalio.cloud.integration.model.callback.DriveFilePreviewCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileRenameCallback;
import com.tallalio.cloud.integration.model.callback.DriveFileUploadCallback;
import com.tallalio.cloud.integration.model.callback.DriveFilesCallback;
import com.tallalio.cloud.integration.model.callback.DriveFolderCreateCallback;
import com.tallalio.cloud.integration.model.constants.Constants;
import com.tallalio.cloud.integration.model.google.GoogleCloudFile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleCloudManager implements CloudManager {
    /**
     * Holds the credential and the login state, and is kept for the whole life of the manager.
     */
    private GoogleCloudAuthenticator googleCloudAuthenticator;
    /**
     * Null until a credential is available and again after logout. Each task receives the
     * reference current at the moment it is started and keeps using that client.
     */
    private Drive drive;
    /**
     * Set when LoadDriveInfo succeeds and null before that, so the size getters return 0 until the
     * asynchronous quota load has finished.
     */
    private About about;
    /**
     * The last page of the current listing, written by DefaultFilesCallback on success; its
     * next-page token drives canLoadMore() and loadMore().
     */
    private FileList currentFileList;
    /**
     * The Drive ID of the folder being listed, or null for the root; loadMore() reuses it so the
     * page token is sent with the same query.
     */
    private String currentParentId;

    /**
     * Private, so instances come from Builder. With a stored credential the client and quota load
     * start at once; without one, drive stays null until login() succeeds.
     */
    private GoogleCloudManager(GoogleCloudAuthenticator googleCloudAuthenticator) {
        this.googleCloudAuthenticator = googleCloudAuthenticator;
        Credential credential = googleCloudAuthenticator.getCredential();
        if (credential != null) {
            initDrive(credential);
        }
    }

    @Override
    public void login(Activity activity, AuthenticationCallback callback) {
        // Wraps the caller's callback so the Drive client is rebuilt from the new credential
        // before the caller hears of success.
        googleCloudAuthenticator.login(activity, new AuthenticationCallback() {
            @Override
            public void onAuthenticationFailed() {
                if (callback != null) {
                    callback.onAuthenticationFailed();
                }
            }

            @Override
            public void onAuthSucceeded(String... tokens) {
                // Built before forwarding, so isLoggedIn() already returns true when the caller's
                // onAuthSucceeded runs.
                initDrive(googleCloudAuthenticator.getCredential());
                if (callback != null) {
                    callback.onAuthSucceeded(tokens);
                }
            }
        });
    }

    @Override
    public void logout() {
        // Also reached from the 401 branch in DefaultFilesCallback and from a failed quota load;
        // clearing drive is what makes isLoggedIn() return false afterwards.
        googleCloudAuthenticator.logout();
        drive = null;
        about = null;
    }

    @Override
    public boolean isLoggedIn() {
        // Requires a built client as well: drive is null before the first successful login and
        // after any logout.
        return googleCloudAuthenticator.isLoggedIn() && drive != null;
    }

    @Override
    public void loadFiles(CloudFile folder, DriveFilesCallback callback) {
        // For folders, getPath() holds the Drive file ID; a null folder means the root. The folder
        // is kept so that loadMore() asks for the next page of the same listing.
        currentParentId = folder != null ? folder.getPath() : null;
        new FileLoader(drive, currentParentId, new DefaultFilesCallback(callback)).execute();
    }

    @Override
    public void loadMore(DriveFilesCallback callback) {
        // currentFileList is set only by an earlier successful listing, so this depends on a prior
        // loadFiles(); canLoadMore() reports whether a next token exists.
        new LoadMoreTask(drive, currentParentId, currentFileList.getNextPageToken(), new DefaultFilesCallback(callback)).execute();
    }

    @Override
    public boolean canLoadMore() {
        // False before the first successful listing and on the last page, where Drive returns no
        // next-page token.
        return currentFileList != null && currentFileList.getNextPageToken() != null;
    }

    @Override
    public void downloadFile(CloudFile file, DriveFileDownloadCallback callback) {
        new DownloadFileAsyncTask(drive, file, callback).execute();
    }

    @Override
    public void uploadFile(CloudFile folder, String name, InputStream data, DriveFileUploadCallback callback) {
        // A null folder gives a null parent ID, so the upload is created without parents; the
        // stream is read later, on the background thread.
        new FileUploadTask(drive, folder != null ? folder.getPath() : null, name, data, callback).execute();
    }

    @Override
    public void renameFile(CloudFile file, final String name, DriveFileRenameCallback callback) {
        new FileRenameTask(drive, file, name, callback).execute();
    }

    @Override
    public void delete(CloudFile file, DriveFileDeleteCallback callback) {
        new FileDeleteTask(drive, file, callback).execute();
    }

    @Override
    public void createFolder(CloudFile folder, String name, DriveFolderCreateCallback callback) {
        // As with uploads, a null folder means no parent is set on the new folder.
        new CreateFolderTask(drive, folder != null ? folder.getPath() : null, name, callback).execute();
    }

    @Override
    public void createPreviewLink(CloudFile file, DriveFilePreviewCallback callback) {
        // Besides producing a link, the task grants read access to anyone, so the file stays
        // shared after this call.
        new CreatePreviewLinkTask(drive, file, callback).execute();
    }

    @Override
    public long getDriveSize() {
        long total = 0;
        // about is null before the quota load finishes or after logout, giving 0.
        if (about != null) {
            Long limit = about.getStorageQuota().getLimit();
            // A quota without a limit value also yields 0 here.
            if (limit != null) {
                total = limit;
            }
        }
        return total;
    }

    @Override
    public long getDriveUsedSize() {
        // Reports only the usage the quota attributes to Drive, or 0 while no quota is loaded.
        return about != null ? about.getStorageQuota().getUsageInDrive() : 0;
    }

    private void initDrive(Credential credential) {
        // Uses the authenticator's shared transport and JSON factory, so requests go out with the
        // given credential.
        drive = new Drive.Builder(GoogleCloudAuthenticator.HTTP_TRANSPORT, GoogleCloudAuthenticator.JSON_FACTORY, credential)
                .build();
        // The quota load runs in the background; until it returns, about stays null.
        new LoadDriveInfo(drive, new GoogleDriveInfoCallback() {
            @Override
            public void onDriveInfoLoaded(About about) {
                GoogleCloudManager.this.about = about;
            }

            @Override
            public void onDriveInfoLoadFailed(IOException ioe) {
                // A failed quota request is treated as a dead session: logout() clears the
                // authenticator, drive and about.
                logout();
            }
        }).execute();
    }

    /**
     * Only forwards the authenticator to the private constructor.
     */
    public static class Builder {
        private GoogleCloudAuthenticator googleCloudAuthenticator;

        public Builder(GoogleCloudAuthenticator googleCloudAuthenticator) {
            this.googleCloudAuthenticator = googleCloudAuthenticator;
        }

        public GoogleCloudManager build() {
            return new GoogleCloudManager(googleCloudAuthenticator);
        }
    }

    /**
     * Non-static so it can write currentFileList and call logout(); both first-page and next-page
     * loads report through it.
     */
    private class DefaultFilesCallback implements GoogleDriveFilesCallback {
        private DriveFilesCallback callback;

        private DefaultFilesCallback(DriveFilesCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFilesLoaded(FileList fileList, List<CloudFile> files) {
            // The page replaces the previous one rather than being appended, so canLoadMore()
            // always reflects the newest token; the caller receives only this page's files.
            currentFileList = fileList;
            if (callback != null) {
                callback.onFilesLoaded(files);
            }
        }

        @Override
        public void onFilesLoadFailed(IOException exception) {
            if (exception instanceof HttpResponseException) {
                HttpResponseException responseException = (HttpResponseException) exception;
                // Unauthorized: the stored session is no longer valid
                if (responseException.getStatusCode() == 401) {
                    logout();
                }
            }
            // The caller gets no error details. currentFileList is left as it was, so the previous
            // token can still be retried.
            if (callback != null) {
                callback.onFilesLoadFailed();
            }
        }
    }

    private static class FileLoader extends BaseFileLoaderTask {
        /**
         * Drive search query; %s becomes a folder ID or "root".
         */
        private static final String FILE_LIST_QUERY = "'%s' in parents";
        /**
         * nextPageToken must be requested explicitly alongside files; without it the token would
         * be absent and canLoadMore() would always be false.
         */
        private static final String FIELDS = "nextPageToken, files";
        private Drive drive;
        private String parentId;

        private FileLoader(Drive drive, String parentId, GoogleDriveFilesCallback callback) {
            super(callback);
            this.drive = drive;
            this.parentId = parentId;
        }

        @Override
        protected Drive.Files.List getList() throws IOException {
            // With no parent ID the root's own children are listed ("'root' in parents"). For
            // parent "abc" the query is "'abc' in parents".
            return drive.files().list().setFields(FIELDS)
                    .setQ(String.format(FILE_LIST_QUERY, TextUtils.isEmpty(parentId) ? "root" : parentId));
        }
    }

    private static class LoadMoreTask extends BaseFileLoaderTask {
        private Drive drive;
        private String parentId;
        private String nextPageToken;

        private LoadMoreTask(Drive drive, String parentId, String nextPageToken, GoogleDriveFilesCallback callback) {
            super(callback);
            this.drive = drive;
            this.parentId = parentId;
            this.nextPageToken = nextPageToken;
        }

        @Override
        protected Drive.Files.List getList() throws IOException {
            // Continues from the token of the last list result, with the fields and query of the
            // first page, which the token holds only for; the page it returns replaces
            // currentFileList through DefaultFilesCallback.
            return drive.files().list().setFields(FileLoader.FIELDS)
                    .setQ(String.format(FileLoader.FILE_LIST_QUERY, TextUtils.isEmpty(parentId) ? "root" : parentId))
                    .setPageToken(nextPageToken);
        }
    }

    private class FileUploadTask extends AsyncTask<Void, Void, Boolean> {
        private Drive drive;
        private String parentId;
        private String name;
        private InputStream inputStream;
        private DriveFileUploadCallback callback;

        private FileUploadTask(Drive drive, String parentId, String name, InputStream inputStream, DriveFileUploadCallback callback) {
            this.drive = drive;
            this.parentId = parentId;
            this.name = name;
            this.inputStream = inputStream;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Metadata sent with the content: a name and, if given, one parent.
            File file = new File();
            file.setName(name);
            // A null or empty parent ID leaves the parents unset.
            if (!TextUtils.isEmpty(parentId)) {
                file.setParents(Collections.singletonList(parentId));
            }
            // The MIME type is derived from the file name by Util; the stream itself is read
            // during execute().
            InputStreamContent content = new InputStreamContent(Util.getMimeType(name), inputStream);
            boolean success;
            try {
                Drive.Files.Create fileCreate = drive.files().create(file, content);
                file = fileCreate.execute();
                // Success means Drive returned the created file's metadata; any IOException
                // becomes false.
                success = file != null;
            } catch (IOException e) {
                e.printStackTrace();
                success = false;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (callback != null) {
                if (success) {
                    callback.onFileUploadCompleted();
                } else {
                    callback.onFileUploadFailed();
                }
            }
        }
    }

    private class FileRenameTask extends AsyncTask<Void, Void, Boolean> {
        private Drive drive;
        private CloudFile cloudFile;
        private String name;
        private DriveFileRenameCallback callback;

        private FileRenameTask(Drive drive, CloudFile cloudFile, String name, DriveFileRenameCallback callback) {
            this.drive = drive;
            this.cloudFile = cloudFile;
            this.name = name;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            File file = new File();
            file.setName(name);
            boolean success;
            try {
                // Only the name is set on the metadata object, so the update changes just the
                // name; getPath() holds the Drive file ID.
                drive.files().update(cloudFile.getPath(), file).execute();
                success = true;
            } catch (IOException ioe) {
                ioe.printStackTrace();
                success = false;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (callback != null) {
                if (success) {
                    callback.onFileRenameCompleted();
                } else {
                    callback.onFileRenameFailed();
                }
            }
        }
    }

    private class DownloadFileAsyncTask extends AsyncTask<Void, Void, java.io.File> {
        private Drive drive;
        private CloudFile cloudFile;
        private DriveFileDownloadCallback callback;

        DownloadFileAsyncTask(Drive drive, CloudFile cloudFile, DriveFileDownloadCallback callback) {
            this.drive = drive;
            this.cloudFile = cloudFile;
            this.callback = callback;
        }

        @Override
        protected java.io.File doInBackground(Void... params) {
            // The local path joins the downloads directory with the Drive file's name, so a name
            // containing ".." could point elsewhere; the next check handles that.
            java.io.File file = new java.io.File(Constants.DOWNLOADS_DIRECTORY, cloudFile.getName());
            try {
                // Rejects any name whose canonical path leaves the downloads directory. For
                // example, "../a.txt" resolves to the parent folder, returns null here and ends in
                // onDownloadFailed().
                if (!isInDownloadsDirectory(file)) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            try {
                // The result is not checked; the FileOutputStream below creates or truncates the
                // file either way.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                // Streams the media bytes straight into the file; try-with-resources closes the
                // stream on both the success and the error path.
                drive.files().get(cloudFile.getPath()).executeMediaAndDownloadTo(outputStream);
            } catch (IOException e) {
                e.printStackTrace();
                // Bytes already written stay on disk; returning null is what reports the failure.
                file = null;
            }
            return file;
        }

        private boolean isInDownloadsDirectory(java.io.File file) throws IOException {
            // The canonical form resolves ".." segments, so both paths are compared after
            // normalisation.
            String base = new java.io.File(String.valueOf(Constants.DOWNLOADS_DIRECTORY)).getCanonicalPath();
            // The trailing separator makes the prefix test match whole directory names. For
            // example, a base of "/d/dl" would otherwise also accept "/d/dlx/f".
            if (!base.endsWith(java.io.File.separator)) {
                base = base + java.io.File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        }

        @Override
        protected void onPostExecute(java.io.File file) {
            super.onPostExecute(file);
            if (callback != null) {
                if (file != null) {
                    callback.onFileDownloaded(file);
                } else {
                    callback.onDownloadFailed();
                }
            }
        }
    }

    /**
     * Template shared by both listing tasks: subclasses build the request in getList(), and this
     * class runs it and reports the result.
     */
    private static abstract class BaseFileLoaderTask extends AsyncTask<Void, Void, FileLoadResult> {
        private GoogleDriveFilesCallback callback;

        private BaseFileLoaderTask(GoogleDriveFilesCallback callback) {
            this.callback = callback;
        }

        @Override
        protected FileLoadResult doInBackground(Void... voids) {
            FileLoadResult result = new FileLoadResult();
            try {
                // Runs on the worker thread; any IOException, including HTTP error responses, is
                // captured in the result.
                FileList fileList = getList().execute();
                List<CloudFile> files = new ArrayList<>();
                // Each Drive File is wrapped as a GoogleCloudFile, keeping the page's order.
                for (File file : fileList.getFiles()) {
                    files.add(new GoogleCloudFile(file));
                }
                result.setFileList(fileList);
                result.setCloudFiles(files);
            } catch (IOException e) {
                e.printStackTrace();
                // Stored rather than thrown, because the callback must be invoked from
                // onPostExecute on the main thread.
                result.setException(e);
            }
            return result;
        }

        protected abstract Drive.Files.List getList()
                throws IOException;

        @Override
        protected void onPostExecute(FileLoadResult result) {
            super.onPostExecute(result);
            if (callback != null) {
                // The exception is checked first; fileList and cloudFiles are only set on success.
                if (result.getException() != null) {
                    callback.onFilesLoadFailed(result.getException());
                } else {
                    callback.onFilesLoaded(result.getFileList(), result.getCloudFiles());
                }
            }
        }
    }

    private static class LoadDriveInfo extends AsyncTask<Void, Void, Pair<About, IOException>> {
        /**
         * Only the quota is requested, which is all the size getters read.
         */
        private static final String FIELDS = "storageQuota";
        private Drive drive;
        private GoogleDriveInfoCallback callback;

        LoadDriveInfo(Drive drive, GoogleDriveInfoCallback callback) {
            this.drive = drive;
            this.callback = callback;
        }

        @Override
        protected Pair<About, IOException> doInBackground(Void... voids) {
            Pair<About, IOException> pair;
            try {
                // The pair holds either the About or the exception, never both; onPostExecute
                // branches on which one is set.
                pair = Pair.create(drive.about().get().setFields(FIELDS).execute(), null);
            } catch (IOException e) {
                e.printStackTrace();
                pair = Pair.create(null, e);
            }
            return pair;
        }

        @Override
        protected void onPostExecute(Pair<About, IOException> result) {
            super.onPostExecute(result);
            if (callback != null) {
                if (result.second != null) {
                    callback.onDriveInfoLoadFailed(result.second);
                } else {
                    callback.onDriveInfoLoaded(result.first);
                }
            }
        }
    }

    private static class FileDeleteTask extends AsyncTask<Void, Void, Boolean> {
        private Drive drive;
        private CloudFile cloudFile;
        private DriveFileDeleteCallback callback;

        private FileDeleteTask(Drive drive, CloudFile cloudFile, DriveFileDeleteCallback callback) {
            this.drive = drive;
            this.cloudFile = cloudFile;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean success;
            try {
                // getPath() holds the Drive file ID; any IOException, including "not found",
                // counts as failure.
                drive.files().delete(cloudFile.getPath()).execute();
                success = true;
            } catch (IOException ioe) {
                ioe.printStackTrace();
                success = false;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (callback != null) {
                if (success) {
                    callback.onFileDeleteCompleted();
                } else {
                    callback.onFileDeleteFailed();
                }
            }
        }
    }

    private static class CreateFolderTask extends AsyncTask<Void, Void, File> {
        private Drive drive;
        private String parentId;
        private String name;
        private DriveFolderCreateCallback callback;

        private CreateFolderTask(Drive drive, String parentId, String name, DriveFolderCreateCallback callback) {
            this.drive = drive;
            this.parentId = parentId;
            this.name = name;
            this.callback = callback;
        }

        @Override
        protected File doInBackground(Void... voids) {
            File file;
            try {
                file = new File();
                if (!TextUtils.isEmpty(parentId)) {
                    file.setParents(Collections.singletonList(parentId));
                }
                file.setName(name);
                file.setMimeType(Constants.GOOGLE_FOLDER_MIME_TYPE);
                // A folder is a Drive file with the folder MIME type and no content; the returned
                // metadata only serves to signal success.
                file = drive.files().create(file).execute();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                file = null;
            }
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if (callback != null) {
                if (file != null) {
                    callback.onFolderCreateCompleted();
                } else {
                    callback.onFolderCreateFailed();
                }
            }
        }
    }

    private static class CreatePreviewLinkTask extends AsyncTask<Void, Void, String> {
        /**
         * With type "anyone" and role "reader", anyone holding the link can view the file.
         */
        private static final String ANYONE = "anyone";
        private static final String READER = "reader";
        private static final String FIELDS = "webViewLink";
        private Drive drive;
        private CloudFile cloudFile;
        private DriveFilePreviewCallback callback;

        private CreatePreviewLinkTask(Drive drive, CloudFile cloudFile, DriveFilePreviewCallback callback) {
            this.drive = drive;
            this.cloudFile = cloudFile;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String previewLink;
            try {
                Permission permission = new Permission()
                        .setType(ANYONE)
                        .setRole(READER);
                // The permission is added before the link is read and is not removed afterwards,
                // even if the next request fails.
                drive.permissions().create(cloudFile.getPath(), permission).execute();
                // Requests only webViewLink, so the other metadata fields are not returned.
                File file = drive.files().get(cloudFile.getPath()).setFields(FIELDS).execute();
                previewLink = file.getWebViewLink();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                previewLink = null;
            }
            return previewLink;
        }

        @Override
        protected void onPostExecute(String previewLink) {
            super.onPostExecute(previewLink);
            if (callback != null) {
                // Both a null link, from an exception, and an empty link count as failure.
                if (TextUtils.isEmpty(previewLink)) {
                    callback.onPreviewLinkCreationFailed();
                } else {
                    callback.onPreviewLinkCreated(previewLink);
                }
            }
        }
    }

    /**
     * Carries the raw FileList, so DefaultFilesCallback can keep the page token, and the
     * IOException, so it can check for a 401.
     */
    private interface GoogleDriveFilesCallback {
        void onFilesLoaded(FileList fileList, List<CloudFile> files);

        void onFilesLoadFailed(IOException exception);
    }

    private interface GoogleDriveInfoCallback {
        void onDriveInfoLoaded(About about);

        void onDriveInfoLoadFailed(IOException ioe);
    }

    /**
     * Moves either the page and its wrapped files, or the exception, from the worker thread to
     * onPostExecute.
     */
    private static class FileLoadResult {
        private FileList fileList;
        private List<CloudFile> cloudFiles;
        private IOException exception;

        FileList getFileList() {
            return fileList;
        }

        List<CloudFile> getCloudFiles() {
            return cloudFiles;
        }

        IOException getException() {
            return exception;
        }

        void setFileList(FileList fileList) {
            this.fileList = fileList;
        }

        void setCloudFiles(List<CloudFile> cloudFiles) {
            this.cloudFiles = cloudFiles;
        }

        void setException(IOException exception) {
            this.exception = exception;
        }
    }
}
