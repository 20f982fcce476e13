package com.tallalio.cloud.integration.model.callback;

import com.tallalio.cloud.integration.model.base.CloudFile;

import java.util.List;

/**
 * Callback used when files are loaded from the clouds.
 * 
 */
public interface DriveFilesCallback {

	/**
	 * Called when the files are loaded.
	 * 
	 * @param files
	 *            - List of loaded files.
	 */
	void onFilesLoaded(List<CloudFile> files);

	/**
	 * Called when the files could not be loaded.
	 */
	void onFilesLoadFailed();
}
