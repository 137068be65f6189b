/*
 * Holds one meeting chat message decoded from JSON, with optional file attachment details;
 * MeetingMessagesWithParticipants reads it through the getters to build MeetingMessage objects.
 * equals, hashCode and toString cover all eleven fields in declaration order.
 */
package app.meeting4;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class MeetingMessageData {

    /**
     * A primitive long, so a missing "id" key leaves 0 rather than null; type and fileSize behave
     * the same way.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("meeting_id")
    private String meetingId;

    /**
     * buildMessages uses this value as the key for finding the sender among the room participants.
     */
    @SerializedName("sender_uuid")
    private String senderUuid;

    @SerializedName("type")
    private int type;

    /**
     * buildMessages parses this text with the pattern yyyy-MM-dd HH:mm:ss in UTC, and a value in
     * any other shape makes that call throw ParseException.
     */
    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * May be null, like the four file fields after it; hashCode maps each null to 0.
     */
    @SerializedName("body")
    private String body;

    @SerializedName("file_name")
    private String fileName;

    /**
     * buildMessages passes this to MeetingMessage.Companion.getFileType to derive the file type.
     */
    @SerializedName("file_extension")
    private String fileExtension;

    @SerializedName("file_url")
    private String fileUrl;

    @SerializedName("file_size")
    private long fileSize;

    public final String getBody() {
        return body;
    }

    public final String getCreatedAt() {
        return createdAt;
    }

    public final String getFileExtension() {
        return fileExtension;
    }

    public final String getFileName() {
        return fileName;
    }

    public final long getFileSize() {
        return fileSize;
    }

    /**
     * Primitive fields are compared with != and reference fields with Intrinsics.areEqual, where
     * two nulls count as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MeetingMessageData)) {
            return false;
        }
        MeetingMessageData messageData = (MeetingMessageData) other;
        if (this.id != messageData.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.meetingId, messageData.meetingId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.senderUuid, messageData.senderUuid)) {
            return false;
        }
        if (this.type != messageData.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.createdAt, messageData.createdAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.updatedAt, messageData.updatedAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.body, messageData.body)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileName, messageData.fileName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileExtension, messageData.fileExtension)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileUrl, messageData.fileUrl)) {
            return false;
        }
        if (this.fileSize != messageData.fileSize) {
            return false;
        }
        return true;
    }

    public final String getFileUrl() {
        return fileUrl;
    }

    public final long getId() {
        return id;
    }

    public final String getSenderUuid() {
        return senderUuid;
    }

    /**
     * meetingId, senderUuid, createdAt and updatedAt are hashed without a null check, so hashing
     * requires all four to be set. Long.hashCode folds the 64-bit value as (int)(v ^ (v >>> 32));
     * for example, id 1 contributes 1.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + Long.hashCode(this.id);
        result = 31 * result + this.meetingId.hashCode();
        result = 31 * result + this.senderUuid.hashCode();
        result = 31 * result + Integer.hashCode(this.type);
        result = 31 * result + this.createdAt.hashCode();
        result = 31 * result + this.updatedAt.hashCode();
        result = 31 * result + (this.body == null ? 0 : this.body.hashCode());
        result = 31 * result + (this.fileName == null ? 0 : this.fileName.hashCode());
        result = 31 * result + (this.fileExtension == null ? 0 : this.fileExtension.hashCode());
        result = 31 * result + (this.fileUrl == null ? 0 : this.fileUrl.hashCode());
        result = 31 * result + Long.hashCode(this.fileSize);
        return result;
    }

    public final int getType() {
        return type;
    }

    @Override
    public String toString() {
        // The sender field is labelled senderUUID here, which differs from the field name.
        return "MeetingMessageData(id=" + this.id + ", meetingId=" + this.meetingId + ", senderUUID=" + this.senderUuid + ", type=" + this.type + ", createdAt=" + this.createdAt + ", updatedAt=" + this.updatedAt + ", body=" + this.body + ", fileName=" + this.fileName + ", fileExtension=" + this.fileExtension + ", fileUrl=" + this.fileUrl + ", fileSize=" + this.fileSize + ')';
    }
}
