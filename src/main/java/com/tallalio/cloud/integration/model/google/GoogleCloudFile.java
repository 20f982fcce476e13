/*
 * Wraps a Google Drive file's id, name and MIME type so it can be used through the common
 * cloud-file interface and passed between Android components in a Parcel. The id serves as the
 * path, and the MIME type alone decides whether the entry is a file or a folder.
 */
package com.tallalio.cloud.integration.model.google;

import static com.tallalio.cloud.integration.model.constants.Constants.GOOGLE_FOLDER_MIME_TYPE;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.api.services.drive.model.File;
import com.tallalio.cloud.integration.model.base.CloudFile;

/**
 * Google file which implements the common interface.
 */
public class GoogleCloudFile implements CloudFile {

	private String id;
	private String name;
	private String mimeType;

	public GoogleCloudFile(File file) {
		this.id = file.getId();
		this.name = file.getName();
		this.mimeType = file.getMimeType();
	}

	/**
	 * Reads the three fields in the same order writeToParcel writes them; changing one order
	 * without the other would swap id, name and MIME type.
	 */
	GoogleCloudFile(Parcel in) {
		id = in.readString();
		name = in.readString();
		mimeType = in.readString();
	}

	@Override
	public String getPath() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isFile() {
		// Any MIME type other than the Drive folder type counts as a file.
		return !mimeType.equals(GOOGLE_FOLDER_MIME_TYPE);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(mimeType);
	}

	public static final Parcelable.Creator<GoogleCloudFile> CREATOR = new Parcelable.Creator<GoogleCloudFile>() {
		public GoogleCloudFile createFromParcel(Parcel in) {
			return new GoogleCloudFile(in);
		}

		public GoogleCloudFile[] newArray(int size) {
			return new GoogleCloudFile[size];
		}
	};
}
