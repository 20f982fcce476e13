package com.tallalio.cloud.integration.model.onedrive;

import com.google.gson.annotations.SerializedName;

/**
 * Model that represents the memory quota of one drive.
 */
public class OneDriveQuota {

	/**
	 * Filled from the JSON "quota" and "available" numbers; Gson leaves zero when absent.
	 */
	@SerializedName("quota")
	private long size;
	@SerializedName("available")
	private long availableSize;

	public long getSize() {
		return size;
	}

	public long getAvailableSize() {
		return availableSize;
	}
}
