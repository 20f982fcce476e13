/*
 * Hands the downloaded File to the listener once the download completes.
 */
package com.milanor.launchpad.callback;

import java.io.File;

public interface DownloadFileCallback {
    void onFileDownloaded(File file);
}
