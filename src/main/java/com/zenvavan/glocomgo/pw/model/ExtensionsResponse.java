/*
 * Holds the extensions reply: the current and archived extension lists, plus a checksum and its
 * result code. When their keys are absent, checksum stays "" and checksumResult stays 0, while
 * both lists are null rather than empty.
 */
package com.zenvavan.glocomgo.pw.model;

import com.zenvavan.glocomgo.roomdb.Extension;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * A class to store the response from extensions command.
 */
public class ExtensionsResponse extends PwResponse {

    @SerializedName("checksum")
    private String checksum = "";

    @SerializedName("checksum_result")
    private int checksumResult = 0;

    @SerializedName("extensions")
    private List<Extension> extensions;

    @SerializedName("archived")
    private List<Extension> archived;

    public List<Extension> getArchived() {
        return archived;
    }

    public String getChecksum() {
        return checksum;
    }

    public int getChecksumResult() {
        return checksumResult;
    }

    public List<Extension> getExtensions() {
        return extensions;
    }
}
