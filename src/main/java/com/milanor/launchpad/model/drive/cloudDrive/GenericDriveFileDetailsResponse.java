package com.milanor.launchpad.model.drive.cloudDrive;

import com.google.gson.annotations.SerializedName;

/**
 * Details of one drive file: the address it downloads from and, when it can be previewed, its
 * CDN address.
 */
public class GenericDriveFileDetailsResponse extends CloudDriveResponse {

    @SerializedName("DirectUrl")
    private String directUrl;

    @SerializedName("CdnUrl")
    private String cdnUrl;

    public String getDirectUrl() {
        return directUrl;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }
}
