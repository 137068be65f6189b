package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the PBX system info reply: API version, license and PBX version, beside the shared status
 * fields.
 */
public class SysInfo extends PwResponse {
    @SerializedName("api_version")
    private double apiVersion;
    @SerializedName("license")
    private String license;
    @SerializedName("pbxware_version")
    private String pbxwareVersion;

    public double getApiVersion() {
        return apiVersion;
    }

    public String getLicense() {
        return license;
    }

    public String getPbxwareVersion() {
        // Unlike LoginResponse.getPbxwareVersion, this returns null as-is when the version is
        // missing.
        return pbxwareVersion;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SysInfo{");
        sb.append("apiVersion=").append(apiVersion);
        sb.append(", license='").append(license).append('\'');
        sb.append(", pbxwareVersion='").append(pbxwareVersion).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
