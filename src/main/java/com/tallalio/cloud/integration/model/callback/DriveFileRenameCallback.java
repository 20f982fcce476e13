package com.tallalio.cloud.integration.model.callback;

/**
 * Callback used when a file is renamed from the clouds.
 * 
 */
public interface DriveFileRenameCallback {

	/**
	 * Called when the renaming is completed.
	 */
	void onFileRenameCompleted();

	/**
	 * Called when the renaming fails.
	 */
	void onFileRenameFailed();
}
