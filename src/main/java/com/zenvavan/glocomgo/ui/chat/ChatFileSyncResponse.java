/*
 * Gson fills this PwResponse subclass from a JSON object's "file" and "timestamp" entries;
 * getSyncTimestamp and getTimestamp return the same value.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.pw.model.PwResponse;
import com.google.gson.annotations.SerializedName;

public class ChatFileSyncResponse extends PwResponse {
    @SerializedName("file")
    private FileUploadResponse file;

    /**
     * Stays 0 when the JSON has no timestamp, the default for a long field.
     */
    @SerializedName("timestamp")
    private long timestamp;

    public FileUploadResponse getFile() {
        return file;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "ChatFileSyncResponse{" +
                "file=" + file +
                ", timestamp=" + timestamp +
                '}';
    }

    /** The sync mark the answer carries: its timestamp. */
    public long getSyncTimestamp() {
        return getTimestamp();
    }
}
