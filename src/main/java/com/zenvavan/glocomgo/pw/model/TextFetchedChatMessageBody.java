/*
 * Holds the body of a fetched text chat message: sender, status, content and a deleted flag. It
 * has plain getters and alternate getters that return the same fields.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

public class TextFetchedChatMessageBody {
    @SerializedName("from")
    private String from;
    @SerializedName("status")
    private String status;
    @SerializedName("content")
    private String content;
    @SerializedName("deleted")
    private boolean deleted;

    public String getContent() {
        return content;
    }

    public String getFrom() {
        return from;
    }

    public String getStatus() {
        return status;
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TextFetchedChatMessageBody{");
        sb.append("from='").append(from).append('\'');
        sb.append(", status='").append(status).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", deleted=").append(deleted);
        sb.append('}');
        return sb.toString();
    }

    // The names the chat sync (ChatManager) reads.

    public String getText() {
        // Returns the same string as getContent, so both names always agree.
        return content;
    }

    public String getSenderId() {
        // Same value as getFrom.
        return from;
    }

    /**
     * The deleted flag under the name the pinned-message reader uses (MessagePinnedEvent stores it
     * in pinned_message.deleted).
     */
    public boolean isEdited() {
        // Returns the deleted flag, not a separate edit state, so it always equals isDeleted().
        return deleted;
    }
}
