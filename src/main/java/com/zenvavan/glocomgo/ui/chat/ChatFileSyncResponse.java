package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.pw.model.PwResponse;

/**
 * Holds one uploaded file description and a timestamp. It is read only through getters.
 */
public class ChatFileSyncResponse extends PwResponse {
    @pn.c_2("file")
    private FileUploadResponse file;

    @pn.c_2("timestamp")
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
}
