// Stand-in for the Microsoft Live SDK, written for this project: the REST part. Each call is real HTTP to
// https://apis.live.net/v5.0/<path> (a path that is already a full URL, such as an item's upload_location, is used
// as it is) with the session's access token as a bearer token; answers are read as JSON. The work runs on a
// background thread and the listeners are called on the main thread.
package com.microsoft.live;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiveConnectClient {

    private static final String API_URL = "https://apis.live.net/v5.0/";
    private static final String FILES_PATH = "files/";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final LiveConnectSession session;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LiveConnectClient(LiveConnectSession session) {
        this.session = session;
    }

    public LiveConnectSession getSession() {
        return session;
    }

    public void getAsync(String path, LiveOperationListener listener) {
        call("GET", path, null, listener);
    }

    public void postAsync(String path, JSONObject body, LiveOperationListener listener) {
        call("POST", path, body, listener);
    }

    public void putAsync(String path, JSONObject body, LiveOperationListener listener) {
        call("PUT", path, body, listener);
    }

    public void deleteAsync(String path, LiveOperationListener listener) {
        call("DELETE", path, null, listener);
    }

    /**
     * GETs path (a file's content location) into file.
     */
    public void downloadAsync(final String path, final File file, final LiveDownloadOperationListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final LiveDownloadOperation operation = new LiveDownloadOperation();
                LiveOperationException error = null;
                try {
                    HttpURLConnection connection = open("GET", urlOf(path));
                    if (connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                        error = errorOf(connection.getResponseCode(), readJson(connection));
                    } else {
                        try (InputStream in = connection.getInputStream();
                             OutputStream out = new FileOutputStream(file)) {
                            copy(in, out);
                        }
                    }
                } catch (IOException | JSONException e) {
                    error = new LiveOperationException(e.getMessage(), e);
                }
                final LiveOperationException result = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onDownloadCompleted(operation);
                        } else {
                            listener.onDownloadFailed(result, operation);
                        }
                    }
                });
            }
        });
    }

    /**
     * PUTs the stream as file name into the folder at path: a folder path gets "/files/" and the
     * name appended, an upload location (ending in "files/") only the name.
     */
    public void uploadAsync(final String path, final String name, final InputStream inputStream,
                            final LiveUploadOperationListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final LiveOperation operation = new LiveOperation();
                LiveOperationException error = null;
                try {
                    String url = urlOf(path);
                    if (!url.endsWith("/")) {
                        url += "/";
                    }
                    if (!url.endsWith("/" + FILES_PATH)) {
                        url += FILES_PATH;
                    }
                    url += URLEncoder.encode(name, "UTF-8").replace("+", "%20");
                    HttpURLConnection connection = open("PUT", url);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/octet-stream");
                    try (OutputStream out = connection.getOutputStream()) {
                        copy(inputStream, out);
                    }
                    error = finish(connection, operation);
                } catch (IOException | JSONException e) {
                    error = new LiveOperationException(e.getMessage(), e);
                }
                final LiveOperationException result = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onUploadCompleted(operation);
                        } else {
                            listener.onUploadFailed(result, operation);
                        }
                    }
                });
            }
        });
    }

    private void call(final String method, final String path, final JSONObject body,
                      final LiveOperationListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final LiveOperation operation = new LiveOperation();
                LiveOperationException error = null;
                try {
                    HttpURLConnection connection = open(method, urlOf(path));
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(body.toString().getBytes("UTF-8"));
                        }
                    }
                    error = finish(connection, operation);
                } catch (IOException | JSONException e) {
                    error = new LiveOperationException(e.getMessage(), e);
                }
                final LiveOperationException result = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onComplete(operation);
                        } else {
                            listener.onError(result, operation);
                        }
                    }
                });
            }
        });
    }

    private HttpURLConnection open(String method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + session.getAccessToken());
        return connection;
    }

    /**
     * Stores the JSON answer in operation; an error status gives the exception to report.
     */
    private static LiveOperationException finish(HttpURLConnection connection, LiveOperation operation)
            throws IOException, JSONException {
        int status = connection.getResponseCode();
        operation.setResult(readJson(connection));
        return status >= HttpURLConnection.HTTP_BAD_REQUEST ? errorOf(status, operation.getResult()) : null;
    }

    private static JSONObject readJson(HttpURLConnection connection) throws IOException, JSONException {
        InputStream in = connection.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST
                ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            return new JSONObject();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        String text = out.toString("UTF-8").trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    /**
     * Live answers an error as {"error": {"code": ..., "message": ...}}.
     */
    private static LiveOperationException errorOf(int status, JSONObject result) {
        JSONObject error = result.optJSONObject("error");
        return new LiveOperationException(error != null ? error.optString("message") : "HTTP " + status);
    }

    private static String urlOf(String path) {
        if (path.startsWith("https://") || path.startsWith("http://")) {
            return path;
        }
        return API_URL + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
