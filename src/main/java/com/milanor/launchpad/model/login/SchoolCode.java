package com.milanor.launchpad.model.login;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for a school code lookup: the tenant the code belongs to.
 */
public class SchoolCode {

    @SerializedName("ResultCode")
    private String resultCode;
    @SerializedName("ResultDescription")
    private String resultDescription;
    @SerializedName("TenantId")
    private String tenantId;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDescription() {
        return resultDescription;
    }

    public String getTenantId() {
        return tenantId;
    }
}
