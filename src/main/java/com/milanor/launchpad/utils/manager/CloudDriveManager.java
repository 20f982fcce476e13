/*
 * Implements the CloudManager contract against a cloud drive REST service. Listing, renaming,
 * deleting, folder creation and file-detail lookups go out as Volley ApiRequests on the shared
 * RequestQueue. Uploads use a separate UploadRequest with an okhttp callback. Each API request
 * carries the stored token and the location string as headers. Downloads and preview links run in
 * two steps: a file-details request comes first, and its direct URL is used after. The location
 * also picks which response class a listing is parsed into. Login, logout, paging and the size
 * queries do nothing or return fixed values.
 */
package com.milanor.launchpad.utils.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.milanor.launchpad.callback.DownloadFileCallback;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.parser.CloudDriveFileDetailsParser;
import com.milanor.launchpad.http.parser.CloudDriveFileListParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.http.upload.UploadRequest;
import com.milanor.launchpad.model.base.BaseResponse;
import com.milanor.launchpad.model.drive.cloudDrive.CloudDriveFileListResponse;
import com.milanor.launchpad.model.drive.cloudDrive.GenericDriveFileDetailsResponse;
import com.milanor.launchpad.model.drive.cloudDrive.GenericDriveFileListResponse;
import com.milanor.launchpad.model.drive.cloudDrive.SchoolNetworkFileListResponse;
import com.tallalio.cloud.integration.FileUtil;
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

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CloudDriveManager implements CloudManager {

    public static final String LOCATION_MAPPED = "mapped";
    /**
     * Only this exact value makes loadFiles parse into CloudDriveFileListResponse; any other
     * location, LOCATION_MAPPED or null included, parses as SchoolNetworkFileListResponse.
     */
    public static final String LOCATION_CLOUD = "cloud";
    private static final String API_FILE_PATH = "https://apinet.vendor.example/clouddrive/file";
    private static final String API_FOLDER_PATH = "https://apinet.vendor.example/clouddrive/folder";
    private static final String API_ROOT_LEVEL_PATH = "https://apinet.vendor.example/clouddrive/rootlevel";
    /**
     * Same endpoint as API_FILE_PATH, but it is reached through UploadRequest rather than Volley.
     */
    private static final String API_UPLOAD_URL = "https://apinet.vendor.example/clouddrive/file";
    private RequestQueue requestQueue;
    private DownloadManager downloadManager;
    /**
     * Sent as the token header on every request; a null or empty value makes isLoggedIn false.
     */
    private String gwsToken;
    /**
     * Sent as the location header on every request and compared with LOCATION_CLOUD to choose the
     * listing format.
     */
    private String location;
    private boolean enabled;

    /**
     * Nothing is validated here, and the request methods send the token and location without
     * consulting isLoggedIn or the enabled flag.
     */
    public CloudDriveManager(RequestQueue requestQueue, DownloadManager downloadManager, String gwsToken, String location, boolean enabled) {
        this.requestQueue = requestQueue;
        this.downloadManager = downloadManager;
        this.gwsToken = gwsToken;
        this.location = location;
        this.enabled = enabled;
    }

    /**
     * Does nothing and never calls the callback; logged-in state comes only from the constructor's
     * token and enabled flag.
     */
    @Override
    public void login(Activity activity, AuthenticationCallback callback) {
    }

    /**
     * Does nothing, so isLoggedIn keeps returning what it returned before.
     */
    @Override
    public void logout() {
    }

    /**
     * Both conditions must hold: enabled true with token "" gives false, and so does enabled false
     * with any token.
     */
    @Override
    public boolean isLoggedIn() {
        return enabled && !TextUtils.isEmpty(gwsToken);
    }

    /**
     * Both branches go to the private generic loadFiles; only the response class handed to the
     * parser differs.
     */
    @Override
    public void loadFiles(CloudFile parent, DriveFilesCallback callback) {
        if (LOCATION_CLOUD.equals(location)) {
            loadFiles(CloudDriveFileListResponse.class, parent, callback);
        } else {
            loadFiles(SchoolNetworkFileListResponse.class, parent, callback);
        }
    }

    @Override
    public void loadMore(DriveFilesCallback callback) {
        // Method not implemented for this type of drive
    }

    /**
     * Always false, in step with loadMore doing nothing.
     */
    @Override
    public boolean canLoadMore() {
        return false;
    }

    /**
     * First requests the file's details, then has DownloadManager fetch their direct URL and save
     * it under the file's own name. A details failure reaches onDownloadFailed. The
     * DownloadFileCallback given to DownloadManager here implements only onFileDownloaded, and it
     * passes that file straight through.
     */
    @Override
    public void downloadFile(final CloudFile file, final DriveFileDownloadCallback callback) {
        getFileDetails(file, new CloudDriveFileDetailsCallback() {

            @Override
            public void onFileDetailsLoaded(GenericDriveFileDetailsResponse response) {
                downloadManager.downloadFile(response.getDirectUrl(), file.getName(), new DownloadFileCallback() {
                    @Override
                    public void onFileDownloaded(File destinationFile) {
                        callback.onFileDownloaded(destinationFile);
                    }
                });
            }

            @Override
            public void onFileDetailsLoadFailed() {
                callback.onDownloadFailed();
            }
        });
    }

    @Override
    public void uploadFile(CloudFile parent, String name, InputStream inputStream, final DriveFileUploadCallback callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", gwsToken);
        headers.put("location", location);
        headers.put("folderId", parent.getPath());
        headers.put("filename", name);
        new UploadRequest()
                .withUrl(API_UPLOAD_URL)
                .withHeaders(headers)
                .withInputStream(inputStream)
                .withName(name)
                .withListener(new Callback() {
                    // Bound to the main Looper, so upload callbacks run on the main thread
                    // whichever thread okhttp reports on.
                    private Handler handler = new Handler(Looper.getMainLooper());


                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (callback != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFileUploadFailed();
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (callback != null) {
                            // Any status outside 200–299 counts as a failure. The response body is
                            // never read, only closed below.
                            if (response == null || !response.isSuccessful()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFileUploadFailed();
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onFileUploadCompleted();
                                    }
                                });
                            }
                        }
                        // Closing the response releases its connection, and it happens whether or
                        // not a callback was given.
                        if (response != null) {
                            response.close();
                        }
                    }
                })
                .startUpload();
    }

    @Override
    public void renameFile(final CloudFile file, String name, final DriveFileRenameCallback callback) {
        ApiRequest<BaseResponse> request = new ApiRequest<>(Request.Method.PUT, file.isFile() ? API_FILE_PATH : API_FOLDER_PATH, new RequestListener<BaseResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFileRenameFailed();
                }
            }

            @Override
            public void onResponse(BaseResponse response) {
                if (callback != null) {
                    callback.onFileRenameCompleted();
                }
            }
        }, new BaseResponseParser());
        request.withHeaderParam("token", gwsToken);
        if (file.isFile()) {
            request.withHeaderParam("fileid", file.getPath());
            request.withHeaderParam("filename", FileUtil.getBaseName(name));
        } else {
            request.withHeaderParam("folderId", file.getPath());
            request.withHeaderParam("foldername", FileUtil.getBaseName(name));
        }
        request.withHeaderParam("location", location);
        // Turns off Volley's response cache for this request, so a reply is never served from a
        // stored copy.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    @Override
    public void delete(final CloudFile cloudFile, final DriveFileDeleteCallback callback) {
        ApiRequest<BaseResponse> request = new ApiRequest<>(Request.Method.DELETE, cloudFile.isFile() ? API_FILE_PATH : API_FOLDER_PATH, new RequestListener<BaseResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFileDeleteFailed();
                }
            }

            @Override
            public void onResponse(BaseResponse response) {
                if (callback != null) {
                    if (response.getStatus() == ApiRequest.RESPONSE_OK) {
                        callback.onFileDeleteCompleted();
                    } else {
                        callback.onFileDeleteFailed();
                    }
                }
            }
        }, new BaseResponseParser());
        request.withHeaderParam("token", gwsToken);
        request.withHeaderParam("location", location);
        if (cloudFile.isFile()) {
            request.withHeaderParam("fileid", cloudFile.getPath());
        } else {
            request.withHeaderParam("folderId", cloudFile.getPath());
        }
        requestQueue.add(request);
    }

    @Override
    public void createFolder(CloudFile parent, String folderName, final DriveFolderCreateCallback callback) {
        ApiRequest<BaseResponse> request = new ApiRequest<>(Request.Method.POST, API_FOLDER_PATH, new RequestListener<BaseResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFolderCreateFailed();
                }
            }

            @Override
            public void onResponse(BaseResponse response) {
                if (callback != null) {
                    callback.onFolderCreateCompleted();
                }
            }
        }, new BaseResponseParser());
        request.withHeaderParam("token", gwsToken);
        if (parent != null) {
            request.withHeaderParam("folderId", parent.getPath());
        }
        request.withHeaderParam("foldername", folderName);
        request.withHeaderParam("location", location);
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    @Override
    public void createPreviewLink(CloudFile file, final DriveFilePreviewCallback callback) {
        getFileDetails(file, new CloudDriveFileDetailsCallback() {

            @Override
            public void onFileDetailsLoaded(GenericDriveFileDetailsResponse response) {
                if (callback != null) {
                    if (!TextUtils.isEmpty(response.getDirectUrl())) {
                        callback.onPreviewLinkCreated(response.getDirectUrl());
                    } else {
                        callback.onPreviewLinkCreationFailed();
                    }
                }
            }

            @Override
            public void onFileDetailsLoadFailed() {
                if (callback != null) {
                    callback.onPreviewLinkCreationFailed();
                }
            }
        });
    }

    @Override
    public long getDriveSize() {
        // Method not implemented for this type of drive
        return 0;
    }

    @Override
    public long getDriveUsedSize() {
        // Method not implemented for this type of drive
        return 0;
    }

    /**
     * Generic over the response class, so one request path serves both listing formats, and
     * CloudDriveFileListParser is told which class to build. A null parent sends a GET to the
     * root-level endpoint without folderId; otherwise the GET goes to the folder endpoint with the
     * parent's path as folderId. The callback receives getFiles from the parsed response.
     */
    private <T extends GenericDriveFileListResponse> void loadFiles(Class<T> type, CloudFile parent, final DriveFilesCallback callback) {
        ApiRequest<T> request = new ApiRequest<>(Request.Method.GET, parent == null ? API_ROOT_LEVEL_PATH : API_FOLDER_PATH, new RequestListener<T>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFilesLoadFailed();
                }
            }

            @Override
            public void onResponse(T response) {
                if (callback != null) {
                    callback.onFilesLoaded(response.getFiles());
                }
            }
        }, new CloudDriveFileListParser(type));
        request.withHeaderParam("token", gwsToken);
        if (parent != null) {
            request.withHeaderParam("folderId", parent.getPath());
        }
        request.withHeaderParam("location", location);
        // Listings skip Volley's cache too, so a folder read right after an upload, rename or
        // delete is requested again rather than replayed.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Shared first step of downloadFile and createPreviewLink: a GET on the file endpoint with the
     * file's path as fileid, which passes the parsed details on unchanged. file must be non-null
     * because its path is read unguarded.
     */
    private void getFileDetails(CloudFile file, final CloudDriveFileDetailsCallback callback) {
        ApiRequest<GenericDriveFileDetailsResponse> request = new ApiRequest<>(Request.Method.GET, API_FILE_PATH, new RequestListener<GenericDriveFileDetailsResponse>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFileDetailsLoadFailed();
                }
            }

            @Override
            public void onResponse(GenericDriveFileDetailsResponse response) {
                if (callback != null) {
                    callback.onFileDetailsLoaded(response);
                }
            }
        }, new CloudDriveFileDetailsParser());
        request.withHeaderParam("token", gwsToken);
        request.withHeaderParam("location", location);
        request.withHeaderParam("fileid", file.getPath());
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Private two-outcome callback that lets downloadFile and createPreviewLink share one details
     * request.
     */
    private interface CloudDriveFileDetailsCallback {
        void onFileDetailsLoaded(GenericDriveFileDetailsResponse response);

        void onFileDetailsLoadFailed();
    }
}
