/*
 * Implements the generic cloud-drive operations for OneDrive on top of the LiveConnectClient held
 * by a OneDriveAuthenticator. Construction either loads the storage quota at once, when already
 * signed in, or subscribes to the event bus until the first OneDriveAuthenticationEvent arrives.
 * Each file operation issues an asynchronous Live REST call on a path built from the root folder
 * or an object id. It turns the listener result into callback calls, and a completed result with
 * an "error" key counts as failure. The quota loaded in loadDriveInfo is cached and backs the size
 * getters. File operations assume the authenticator already holds a client.
 */
package com.tallalio.cloud.integration.business.onedrive;

import android.app.Activity;

import com.google.common.eventbus.Subscribe;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveDownloadOperation;
import com.microsoft.live.LiveDownloadOperationListener;
import com.microsoft.live.LiveOperation;
import com.microsoft.live.LiveOperationException;
import com.microsoft.live.LiveOperationListener;
import com.microsoft.live.LiveUploadOperationListener;
import com.tallalio.cloud.integration.business.EventBusManager;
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
import com.tallalio.cloud.integration.model.event.OneDriveAuthenticationEvent;
import com.tallalio.cloud.integration.model.onedrive.OneDriveFile;
import com.tallalio.cloud.integration.model.onedrive.OneDriveQuota;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OneDriveManager implements CloudManager {

    /**
     * Field of a folder-listing result that holds the array of child items.
     */
    private static final String ONE_DRIVE_DATA_KEY = "data";
    private static final String KEY_NAME = "name";
    /**
     * Its presence in a completed operation's result marks the request as failed.
     */
    private static final String KEY_ERROR = "error";
    /**
     * Root of the user's drive, used wherever a null parent is passed.
     */
    private static final String HOME_FOLDER = "me/skydrive";
    private static final String QUOTA_PATH = "/quota";
    private static final String FOLDER_FILES_PATH = "/files";

    private OneDriveAuthenticator oneDriveAuthenticator;
    /**
     * Stays null until a quota request parses, and the size getters return 0 meanwhile.
     */
    private OneDriveQuota oneDriveQuota;

    private OneDriveManager(OneDriveAuthenticator oneDriveAuthenticator) {
        this.oneDriveAuthenticator = oneDriveAuthenticator;

        // When not yet signed in, the manager waits for the authenticator's event. A sign-in
        // through login() also reloads the quota in its own success callback.
        if (oneDriveAuthenticator.isLoggedIn()) {
            loadDriveInfo(oneDriveAuthenticator.getLiveConnectClient());
        } else {
            EventBusManager.getInstance().register(this);
        }
    }

    @Override
    public void login(Activity activity, final AuthenticationCallback callback) {
        // Wraps the caller's callback so the quota reload starts before the caller hears of
        // success.
        oneDriveAuthenticator.login(activity, new AuthenticationCallback() {
            @Override
            public void onAuthenticationFailed() {
                if (callback != null) {
                    callback.onAuthenticationFailed();
                }
            }

            @Override
            public void onAuthSucceeded(String... args) {
                loadDriveInfo(oneDriveAuthenticator.getLiveConnectClient());
                if (callback != null) {
                    callback.onAuthSucceeded(args);
                }
            }
        });
    }

    @Override
    public void logout() {
        oneDriveAuthenticator.logout();
    }

    @Override
    public boolean isLoggedIn() {
        return oneDriveAuthenticator.isLoggedIn();
    }

    @Override
    public void loadFiles(CloudFile parent, final DriveFilesCallback callback) {
        OneDriveFile oneDriveFile = (OneDriveFile) parent;
        // The path is, for example, "me/skydrive/files" for a null parent, or "<id>/files"
        // otherwise. Casting a null parent is allowed, so the null check can come after the cast.
        oneDriveAuthenticator.getLiveConnectClient().getAsync((parent == null ? HOME_FOLDER : oneDriveFile.getId())
                + FOLDER_FILES_PATH, new LiveOperationListener() {
            @Override
            public void onComplete(LiveOperation operation) {
                List<CloudFile> files = new ArrayList<>();
                // The anonymous subclass keeps the generic list type at runtime, so Gson builds
                // OneDriveFile elements.
                Type listType = new TypeToken<ArrayList<OneDriveFile>>() {
                }.getType();
                try {
                    // The "data" field is read as a JSON string and parsed into the list. A
                    // missing field or malformed JSON goes to the failure callback instead of an
                    // empty list.
                    files.addAll(new Gson()
                            .fromJson(operation.getResult().getString(ONE_DRIVE_DATA_KEY), listType));
                } catch (JsonSyntaxException | JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFilesLoadFailed();
                    }
                    return;
                }

                if (callback != null) {
                    callback.onFilesLoaded(files);
                }
            }

            @Override
            public void onError(LiveOperationException exception, LiveOperation operation) {
                if (callback != null) {
                    callback.onFilesLoadFailed();
                }
            }
        });
    }

    @Override
    public void loadMore(DriveFilesCallback callback) {
    }

    @Override
    public boolean canLoadMore() {
        return false;
    }

    @Override
    public void downloadFile(final CloudFile file, final DriveFileDownloadCallback callback) {
        // The local copy is named after the remote file name inside the downloads directory.
        final File localFile = new File(Constants.DOWNLOADS_DIRECTORY, file.getName());
        // A name such as "../a.txt" canonicalizes outside the directory and is rejected before any
        // local file is created.
        if (!isInsideDownloadsDirectory(localFile)) {
            if (callback != null) {
                callback.onDownloadFailed();
            }
            return;
        }
        // A creation failure is only printed, and the download is still attempted.
        try {
            localFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The download is addressed by the file's path, unlike rename and delete, which use the
        // id.
        oneDriveAuthenticator.getLiveConnectClient().downloadAsync(file.getPath(), localFile,
                new LiveDownloadOperationListener() {
                    @Override
                    public void onDownloadCompleted(LiveDownloadOperation liveDownloadOperation) {
                        if (callback != null) {
                            callback.onFileDownloaded(localFile);
                        }
                    }

                    @Override
                    public void onDownloadFailed(LiveOperationException e, LiveDownloadOperation liveDownloadOperation) {
                        if (callback != null) {
                            callback.onDownloadFailed();
                        }
                    }

                    @Override
                    public void onDownloadProgress(int totalBytes, int bytesRemaining,
                                                   LiveDownloadOperation liveDownloadOperation) {

                    }
                });
    }

    @Override
    public void uploadFile(CloudFile parent, String name, InputStream inputStream,
                           final DriveFileUploadCallback callback) {
        // The upload goes into the parent's path, or into the root for a null parent.
        oneDriveAuthenticator.getLiveConnectClient().uploadAsync((parent == null) ? HOME_FOLDER : parent.getPath(),
                name, inputStream,
                new LiveUploadOperationListener() {

                    @Override
                    public void onUploadCompleted(LiveOperation operation) {
                        if (callback != null) {
                            // A completed upload can still carry an error object in its result, so
                            // that is checked before reporting success.
                            if (operation.getResult().has(KEY_ERROR)) {
                                callback.onFileUploadFailed();
                            } else {
                                callback.onFileUploadCompleted();
                            }
                        }
                    }

                    @Override
                    public void onUploadFailed(LiveOperationException exception, LiveOperation operation) {
                        if (callback != null) {
                            callback.onFileUploadFailed();
                        }
                    }

                    @Override
                    public void onUploadProgress(int totalBytes,
                                                 int bytesRemaining,
                                                 LiveOperation operation) {

                    }

                }
        );
    }

    @Override
    public void renameFile(CloudFile file, String name, final DriveFileRenameCallback callback) {
        OneDriveFile oneDriveFile = (OneDriveFile) file;
        // The request body is a JSON object holding only the new name, e.g. {"name":"report.txt"}.
        JSONObject body = new JSONObject();
        try {
            body.put(KEY_NAME, name);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFileRenameFailed();
            return;
        }

        // A PUT of the name body to the item's id renames it, and the result is checked for an
        // error key as with uploads.
        oneDriveAuthenticator.getLiveConnectClient().putAsync(oneDriveFile.getId(), body, new LiveOperationListener() {
            @Override
            public void onComplete(LiveOperation operation) {
                if (callback != null) {
                    if (operation.getResult().has(KEY_ERROR)) {
                        callback.onFileRenameFailed();
                    } else {
                        callback.onFileRenameCompleted();
                    }
                }
            }

            @Override
            public void onError(LiveOperationException e, LiveOperation liveOperation) {
                if (callback != null) {
                    callback.onFileRenameFailed();
                }
            }
        });
    }

    @Override
    public void delete(CloudFile file, final DriveFileDeleteCallback callback) {
        OneDriveFile oneDriveFile = (OneDriveFile) file;
        // Deletes by item id, and a completed result with an error key is still reported as a
        // failure.
        oneDriveAuthenticator.getLiveConnectClient().deleteAsync(oneDriveFile.getId(), new LiveOperationListener() {
            @Override
            public void onComplete(LiveOperation operation) {
                if (callback != null) {
                    if (operation.getResult().has(KEY_ERROR)) {
                        callback.onFileDeleteFailed();
                    } else {
                        callback.onFileDeleteCompleted();
                    }
                }
            }

            @Override
            public void onError(LiveOperationException exception, LiveOperation operation) {
                if (callback != null) {
                    callback.onFileDeleteFailed();
                }
            }
        });
    }

    @Override
    public void createFolder(CloudFile parent, String folderName, final DriveFolderCreateCallback callback) {
        OneDriveFile oneDriveFile = (OneDriveFile) parent;

        JSONObject body = new JSONObject();
        try {
            body.put(KEY_NAME, folderName);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFolderCreateFailed();
            return;
        }

        // A POST of a name body to the parent's id, or to the root for a null parent, creates the
        // folder there.
        oneDriveAuthenticator.getLiveConnectClient().postAsync(parent == null ? HOME_FOLDER : oneDriveFile.getId(),
                body, new LiveOperationListener() {
                    @Override
                    public void onComplete(LiveOperation operation) {
                        if (callback != null) {
                            if (operation.getResult().has(KEY_ERROR)) {
                                callback.onFolderCreateFailed();
                            } else {
                                callback.onFolderCreateCompleted();
                            }
                        }
                    }

                    @Override
                    public void onError(LiveOperationException e, LiveOperation liveOperation) {
                        if (callback != null) {
                            callback.onFolderCreateFailed();
                        }
                    }
                });
    }

    @Override
    public void createPreviewLink(CloudFile file, DriveFilePreviewCallback callback) {
        // No request is made: the link comes straight from the file model.
        OneDriveFile oneDriveFile = (OneDriveFile) file;
        if (callback != null) {
            callback.onPreviewLinkCreated(oneDriveFile.getPreviewLink());
        }
    }

    @Override
    public long getDriveSize() {
        return oneDriveQuota != null ? oneDriveQuota.getSize() : 0;
    }

    @Override
    public long getDriveUsedSize() {
        // Used space is total minus available, e.g. 100 total and 30 available give 70.
        return oneDriveQuota != null ? oneDriveQuota.getSize() - oneDriveQuota.getAvailableSize() : 0;
    }

    /**
     * Unregisters first, so only the first authentication event triggers a quota load for this
     * manager.
     */
    @Subscribe
    public void onEvent(OneDriveAuthenticationEvent event) {
        EventBusManager.getInstance().unregister(this);
        loadDriveInfo(event.getLiveConnectClient());
    }

    private static boolean isInsideDownloadsDirectory(File localFile) {
        try {
            // The base path is canonicalized with a trailing separator. Without it,
            // "/x/downloads2/a" would pass a prefix check against "/x/downloads".
            String basePath = new File(Constants.DOWNLOADS_DIRECTORY, ".").getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            return localFile.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            // Any canonicalization error counts as outside, so the download is refused.
            e.printStackTrace();
            return false;
        }
    }

    private void loadDriveInfo(LiveConnectClient liveConnectClient) {
        // Fetches "me/skydrive/quota" and maps the whole result object onto OneDriveQuota.
        liveConnectClient.getAsync(HOME_FOLDER + QUOTA_PATH, new LiveOperationListener() {
            @Override
            public void onComplete(LiveOperation operation) {
                try {
                    oneDriveQuota = new Gson().fromJson(operation.getResult().toString(), OneDriveQuota.class);
                } catch (JsonSyntaxException e) {
                    // A quota that cannot be parsed signs the user out, which also clears the
                    // stored refresh token.
                    logout();
                }
            }

            @Override
            public void onError(LiveOperationException e, LiveOperation liveOperation) {
            }
        });
    }

    /**
     * Builder class for creating a {@link OneDriveManager} object.
     */
    public static class Builder {

        private OneDriveAuthenticator oneDriveAuthenticator;

        /**
         * The authenticator must be non-null, because the constructor calls isLoggedIn on it
         * during build.
         */
        public Builder(OneDriveAuthenticator oneDriveAuthenticator) {
            this.oneDriveAuthenticator = oneDriveAuthenticator;
        }

        /**
         * Create a new {@link OneDriveManager} object.
         *
         * @return a new {@link OneDriveManager} object
         */
        public OneDriveManager build() {
            return new OneDriveManager(oneDriveAuthenticator);
        }
    }
}
