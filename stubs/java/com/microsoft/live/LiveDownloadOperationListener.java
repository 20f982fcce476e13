// Stand-in for the Microsoft Live SDK, written for this project.
package com.microsoft.live;

public interface LiveDownloadOperationListener {

    void onDownloadCompleted(LiveDownloadOperation operation);

    void onDownloadFailed(LiveOperationException exception, LiveDownloadOperation operation);

    void onDownloadProgress(int totalBytes, int bytesRemaining, LiveDownloadOperation operation);
}
