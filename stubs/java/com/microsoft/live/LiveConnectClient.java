// Stand-in for the Microsoft Live SDK, written for this project: the REST part. Each call is real HTTP to
// https://apis.live.net/v5.0/<path> (a path that is already a full URL, such as an item's upload_location, is used
// as it is) with the session's access token as a bearer token; answers are read as JSON. The work runs on a
// background thread and the listeners are called on the main thread.
package com.microsoft.live;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiveConnectClient {

    private static final String API_URL = "https://apis.live.net/v5.0/";
    private static final String FILES_PATH = "files/";
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final LiveConnectSession session;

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
    public void downloadAsync(String path, File file, final LiveDownloadOperationListener listener) {
        final LiveDownloadOperation download = new LiveDownloadOperation();
        send("GET", path, null, null, file, (operation, error) -> {
            if (error == null) {
                listener.onDownloadCompleted(download);
            } else {
                listener.onDownloadFailed(error, download);
            }
        });
    }

    /**
     * PUTs the stream as file name into the folder at path: a folder path gets "/files/" and the
     * name appended, an upload location (ending in "files/") only the name.
     */
    public void uploadAsync(String path, String name, InputStream inputStream, final LiveUploadOperationListener listener) {
        String url = urlOf(path);
        if (!url.endsWith("/")) {
            url += "/";
        }
        if (!url.endsWith("/" + FILES_PATH)) {
            url += FILES_PATH;
        }
        send("PUT", url + Uri.encode(name), inputStream, "application/octet-stream", null, (operation, error) -> {
            if (error == null) {
                listener.onUploadCompleted(operation);
            } else {
                listener.onUploadFailed(error, operation);
            }
        });
    }

    private void call(String method, String path, JSONObject body, final LiveOperationListener listener) {
        InputStream json = body == null ? null : new ByteArrayInputStream(body.toString().getBytes(StandardCharsets.UTF_8));
        send(method, path, json, "application/json", null, (operation, error) -> {
            if (error == null) {
                listener.onComplete(operation);
            } else {
                listener.onError(error, operation);
            }
        });
    }

    interface Answer {
        void run(LiveOperation operation, LiveOperationException error);
    }

    /**
     * Sends the request on a background thread and hands its answer to the main thread.
     */
    private void send(final String method, final String path, final InputStream body, final String type,
                      final File file, final Answer answer) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            LiveOperation operation = new LiveOperation();
            LiveOperationException error;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urlOf(path)).openConnection();
                connection.setRequestMethod(method);
                connection.setRequestProperty("Authorization", "Bearer " + session.getAccessToken());
                error = exchange(connection, body, type, file, operation);
            } catch (IOException | JSONException e) {
                error = new LiveOperationException(e.getMessage(), e);
            }
            final LiveOperationException result = error;
            mainHandler.post(() -> answer.run(operation, result));
        });
    }

    /**
     * Writes body (if any) and reads the answer: a successful one into file when one is given,
     * otherwise its JSON into operation. An error status gives the exception to report; Live
     * answers an error as {"error": {"code": ..., "message": ...}}.
     */
    static LiveOperationException exchange(HttpURLConnection connection, InputStream body, String type, File file,
                                           LiveOperation operation) throws IOException, JSONException {
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                copy(body, out);
            }
        }
        int status = connection.getResponseCode();
        boolean failed = status >= HttpURLConnection.HTTP_BAD_REQUEST;
        InputStream in = failed ? connection.getErrorStream() : connection.getInputStream();
        OutputStream out = file != null && !failed ? new FileOutputStream(file) : new ByteArrayOutputStream();
        try (InputStream input = in; OutputStream output = out) {
            if (input != null) {
                copy(input, output);
            }
        }
        String text = out instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream) out).toString("UTF-8").trim() : "";
        operation.setResult(text.isEmpty() ? new JSONObject() : new JSONObject(text));
        JSONObject error = operation.getResult().optJSONObject("error");
        return !failed ? null : new LiveOperationException(error != null ? error.optString("message") : "HTTP " + status);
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
