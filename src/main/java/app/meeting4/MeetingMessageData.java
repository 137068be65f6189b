package app.meeting4;

import iq.n;
import pn.c_2;

/**
 * One message in a meeting, carrying a body and optional file fields.
 */
public final class MeetingMessageData {

    @c_2("id")
    private long id;

    @c_2("meeting_id")
    private String meetingId;

    @c_2("sender_uuid")
    private String senderUuid;

    @c_2("type")
    private int type;

    /**
     * Parsed as "yyyy-MM-dd HH:mm:ss" in UTC when messages are built, so it must keep that shape
     * or building fails.
     */
    @c_2("created_at")
    private String createdAt;

    @c_2("updated_at")
    private String updatedAt;

    @c_2("body")
    private String body;

    @c_2("file_name")
    private String fileName;

    @c_2("file_extension")
    private String fileExtension;

    @c_2("file_url")
    private String fileUrl;

    @c_2("file_size")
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
     * Compares all eleven fields. The primitives id, type and fileSize use ==, and the field set
     * stays in step with hashCode.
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
        if (!n.b(this.meetingId, messageData.meetingId)) {
            return false;
        }
        if (!n.b(this.senderUuid, messageData.senderUuid)) {
            return false;
        }
        if (this.type != messageData.type) {
            return false;
        }
        if (!n.b(this.createdAt, messageData.createdAt)) {
            return false;
        }
        if (!n.b(this.updatedAt, messageData.updatedAt)) {
            return false;
        }
        if (!n.b(this.body, messageData.body)) {
            return false;
        }
        if (!n.b(this.fileName, messageData.fileName)) {
            return false;
        }
        if (!n.b(this.fileExtension, messageData.fileExtension)) {
            return false;
        }
        if (!n.b(this.fileUrl, messageData.fileUrl)) {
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
     * meetingId, senderUuid, createdAt and updatedAt are dereferenced without a check, so all four
     * must be non-null before hashing. body and the file fields may be null, and each then adds 0.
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

    /**
     * The label reads senderUUID, not senderUuid, so anything matching on this text sees the
     * upper-case form.
     */
    @Override
    public String toString() {
        return "MeetingMessageData(id=" + this.id + ", meetingId=" + this.meetingId + ", senderUUID=" + this.senderUuid + ", type=" + this.type + ", createdAt=" + this.createdAt + ", updatedAt=" + this.updatedAt + ", body=" + this.body + ", fileName=" + this.fileName + ", fileExtension=" + this.fileExtension + ", fileUrl=" + this.fileUrl + ", fileSize=" + this.fileSize + ')';
    }
}
