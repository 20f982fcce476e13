package com.tallalio.cloud.integration.model.callback;

/**
 * Callback used when a file is deleted from the clouds.
 * 
 */
public interface DriveFileDeleteCallback {

	/**
	 * Called when the deletion is completed.
	 */
	void onFileDeleteCompleted();

	/**
	 * Called when the deletion fails.
	 */
	void onFileDeleteFailed();
}
