package com.tallalio.cloud.integration.model.dropbox;

import android.os.Parcel;
import android.os.Parcelable;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.tallalio.cloud.integration.model.base.CloudFile;

/**
 * DropBox file which implements the common interface.
 */
public class DropBoxFile implements CloudFile {

	private String path;
	private String name;
	private boolean file;

	public DropBoxFile(Metadata metadata) {
		// The display path, such as "/Docs/report.pdf", is what the DropBox calls take.
		this.path = metadata.getPathDisplay();
		this.name = metadata.getName();
		this.file = metadata instanceof FileMetadata;
	}

	/**
	 * Reads path, name, file in the same order writeToParcel writes them.
	 */
	DropBoxFile(Parcel in) {
		path = in.readString();
		name = in.readString();
		file = in.readByte() != 0;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isFile() {
		// Folders (and deleted entries) are not files.
		return file;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeString(name);
		dest.writeByte((byte) (file ? 1 : 0));
	}

	public static final Parcelable.Creator<DropBoxFile> CREATOR = new Parcelable.Creator<DropBoxFile>() {
		public DropBoxFile createFromParcel(Parcel in) {
			return new DropBoxFile(in);
		}

		public DropBoxFile[] newArray(int size) {
			return new DropBoxFile[size];
		}
	};
}
