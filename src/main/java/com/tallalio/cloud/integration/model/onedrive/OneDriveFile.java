/*
 * Holds a OneDrive item that Gson fills from the JSON keys id, name, upload_location and source,
 * and exposes it through the common cloud-file interface and Android Parcel transport. The upload
 * location serves as the path, the source URL as the preview link, and the id's text decides file
 * versus folder.
 */
package com.tallalio.cloud.integration.model.onedrive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tallalio.cloud.integration.model.base.CloudFile;

/**
 * One drive file which implements the common interface.
 */
public class OneDriveFile implements CloudFile {

	private static final String FILE_ENTRY_KEY = "file";

	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;
	@SerializedName("upload_location")
	private String uploadLocation;
	@SerializedName("source")
	private String sourceUrl;

	public OneDriveFile() {
	}

	/**
	 * Reads the four fields in exactly the order writeToParcel writes them.
	 */
	OneDriveFile(Parcel in) {
		id = in.readString();
		name = in.readString();
		uploadLocation = in.readString();
		sourceUrl = in.readString();
	}

	public String getId() {
		return id;
	}

	@Override
	public String getPath() {
		return uploadLocation;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isFile() {
		// An item counts as a file only when its id contains the text "file"; any other id is
		// treated as a folder.
		return id.contains(FILE_ENTRY_KEY);
	}

	public String getPreviewLink() {
		return sourceUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(uploadLocation);
		dest.writeString(sourceUrl);
	}

	public static final Parcelable.Creator<OneDriveFile> CREATOR = new Parcelable.Creator<OneDriveFile>() {
		public OneDriveFile createFromParcel(Parcel in) {
			return new OneDriveFile(in);
		}

		public OneDriveFile[] newArray(int size) {
			return new OneDriveFile[size];
		}
	};
}
