package com.tallalio.cloud.integration.model.base;

import android.os.Parcelable;

/**
 * Base interface implemented by each Cloud.
 */
public interface CloudFile extends Parcelable {

	/**
	 * Gets this file's path.
	 */
	String getPath();
	
	/**
	 * Gets this file's name.
	 */
	String getName();
	
	/**
	 * Returns true if this file is a file.
	 * Returns false if this file is a directory.
	 */
	boolean isFile();
}
