package com.tallalio.cloud.integration.model.callback;

/**
 * Callback used when a folder is created on the clouds.
 * 
 */
public interface DriveFolderCreateCallback {

	/**
	 * Called when the creation is completed.
	 */
	void onFolderCreateCompleted();

	/**
	 * Called when the creation fails.
	 */
	void onFolderCreateFailed();
}
