/*
 * downloadFile hands the work to an AsyncTask. Its doInBackground streams the HTTP response into
 * the Downloads folder, and its onPostExecute reports the finished file. Each call gets its own
 * task with its own url, name and callback, so downloads share no state.
 */
package com.milanor.launchpad.utils.manager;

import android.os.AsyncTask;
import android.os.Environment;

import com.milanor.launchpad.callback.DownloadFileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads files into the public Downloads folder, off the main thread.
 */
public class DownloadManager {

    /**
     * Number of bytes copied per read and write.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * Saves the content at url as name in the Downloads folder, replacing a file of that name.
     * The callback runs on the main thread once the file is complete; a failed download is not
     * reported.
     */
    public void downloadFile(String url, String name, DownloadFileCallback callback) {
        // The thread pool executor lets several downloads run at once, instead of queuing them on
        // AsyncTask's default serial executor.
        new DownloadTask(url, name, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static final class DownloadTask extends AsyncTask<Void, Void, File> {

        private String url;
        private String name;
        private DownloadFileCallback callback;

        private DownloadTask(String url, String name, DownloadFileCallback callback) {
            this.url = url;
            this.name = name;
            this.callback = callback;
        }

        @Override
        protected File doInBackground(Void... params) {
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // If the folder cannot be made, opening the file below throws and the download ends as
            // a failure.
            directory.mkdirs();
            File file = new File(directory, name);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Integer division keeps the hundreds digit: 200 and 206 go on, while 404 gives 4
                // and returns null before any file is opened.
                if (connection.getResponseCode() / 100 != 2) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                // Opening this stream creates the file or truncates an existing file of that name.
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    // Both streams are closed even when copying throws, before the catch below
                    // runs.
                    out.close();
                    in.close();
                }
                return file;
            } catch (IOException e) {
                e.printStackTrace();
                // The partial or empty file is removed, so a failed download leaves nothing under
                // that name.
                file.delete();
                return null;
            } finally {
                if (connection != null) {
                    // Runs on every path, including the early null return.
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // A null result means the download failed, and the callback is skipped.
            if (file != null) {
                callback.onFileDownloaded(file);
            }
        }
    }
}
