package com.tallalio.cloud.integration.model.callback;

/**
 * Callback used when a file is uploaded to the clouds.
 * 
 */
public interface DriveFileUploadCallback {

	/**
	 * Called when the uploading is completed.
	 */
	void onFileUploadCompleted();

	/**
	 * Called when the uploading fails.
	 */
	void onFileUploadFailed();
}
