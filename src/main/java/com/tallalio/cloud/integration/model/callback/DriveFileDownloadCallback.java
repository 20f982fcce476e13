package com.tallalio.cloud.integration.model.callback;

import java.io.File;

/**
 * Callback used when a file is downloaded from the clouds.
 * 
 */
public interface DriveFileDownloadCallback {

	/**
	 * Called when the download is completed.
	 * 
	 * @param file
	 *            - the File's local path.
	 */
	void onFileDownloaded(File file);

	/**
	 * Called when the download fails.
	 */
	void onDownloadFailed();
}
