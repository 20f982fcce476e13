package com.milanor.launchpad.model.drive.cloudDrive;

import com.google.gson.annotations.SerializedName;
import com.tallalio.cloud.integration.model.base.CloudFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Drive's file list response.
 *
 * <p> With <code>&lt;T extends GenericDriveFile&gt;</code> to support
 * {@link CloudDriveFile} and {@link SchoolNetworkFile}.
 */
public class GenericDriveFileListResponse<T extends GenericDriveFile> extends CloudDriveResponse {

    @SerializedName("CloudDriveDetailsCollection")
    private List<T> files;

    /**
     * Returns null, not an empty list, when the collection key is missing. Otherwise it returns a
     * new list widened to CloudFile.
     */
    public List<CloudFile> getFiles() {
        return files == null ? null : new ArrayList<CloudFile>(files);
    }
}
