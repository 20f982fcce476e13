/*
 * Builds and sends a single-part multipart upload with OkHttp. Callers set the stream, callback,
 * headers, URL and file name through the chained with* setters, then call startUpload. startUpload
 * wraps the stream as an octet-stream part, posts it as a form and reports the result to the
 * callback asynchronously.
 */
package com.milanor.launchpad.http.upload;

import java.io.InputStream;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UploadRequest {
    private static final String APPLICATION_OCTET_STREAM = "application/octet-stream";
    private static final String BUFFER = "buffer";
    private InputStream inputStream;
    private Callback callback;
    private Map<String, String> headers;
    private String url;
    private String name;

    public UploadRequest withInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
        return this;
    }

    public UploadRequest withListener(Callback callback) {
        this.callback = callback;
        return this;
    }

    public UploadRequest withHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public UploadRequest withUrl(String url) {
        this.url = url;
        return this;
    }

    public UploadRequest withName(String name){
        this.name = name;
        return this;
    }

    public void startUpload() {
        RequestBody requestBody = new InputStreamRequestBody(inputStream, APPLICATION_OCTET_STREAM);

        // The part's form field name is always buffer; the value given to withName becomes its
        // file name.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(BUFFER, name, requestBody)
                .build();

        // The header set is built from the map given to withHeaders, so withHeaders has to be
        // called before startUpload.
        Request request = new Request.Builder()
                .headers(Headers.of(headers))
                .url(url)
                .post(body)
                .build();

        // A new client is built on every call, and enqueue returns at once, so the result reaches
        // only the callback.
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(request).enqueue(callback);

    }
}
