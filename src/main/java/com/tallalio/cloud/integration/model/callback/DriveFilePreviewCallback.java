package com.tallalio.cloud.integration.model.callback;

/**
 * Callback used when we generate a preview link on the clouds.
 * 
 */
public interface DriveFilePreviewCallback {

	/**
	 * Called when the preview link is created.
	 * 
	 * @param link
	 *            - the preview link of the file. You can open it on the browser
	 *            to view the preview.
	 */
	void onPreviewLinkCreated(String link);

	/**
	 * Called when the preview link could not be created.
	 */
	void onPreviewLinkCreationFailed();
}
