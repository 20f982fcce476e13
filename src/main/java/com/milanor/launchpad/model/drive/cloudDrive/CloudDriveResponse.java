/*
 * Gson target for the result code and description found at the top level of drive responses; both
 * are kept as strings and stay null when the key is absent.
 */
package com.milanor.launchpad.model.drive.cloudDrive;

import com.google.gson.annotations.SerializedName;

/**
 * Result code and description shared by drive responses.
 */
public class CloudDriveResponse {

    @SerializedName("ResultCode")
    private String resultCode;

    @SerializedName("ResultDescription")
    private String resultDescription;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDescription() {
        return resultDescription;
    }

}
