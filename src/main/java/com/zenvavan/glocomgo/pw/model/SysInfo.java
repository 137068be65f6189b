package com.zenvavan.glocomgo.pw.model;

import pn.c_2;

/**
 * apiVersion is 0.0 when absent. pbxwareVersion may be null here, unlike
 * LoginResponse.getPbxwareVersion.
 */
public class SysInfo extends PwResponse {
    @c_2("api_version")
    private double apiVersion;
    @c_2("license")
    private String license;
    @c_2("pbxware_version")
    private String pbxwareVersion;

    public double getApiVersion() {
        return apiVersion;
    }

    public String getLicense() {
        return license;
    }

    public String getPbxwareVersion() {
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
