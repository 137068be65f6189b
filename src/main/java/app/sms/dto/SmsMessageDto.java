/*
 * Gson-mapped SMS or MMS message read from JSON: uid, session, timestamp, status, type, text,
 * attached file descriptors and the deleted and inbound flags. toSmsRecord maps the header fields
 * to the app's SmsMessage record. toMessageRecords splits the content into MmsSlide parts tied to
 * the message by uid, one per file plus one for non-empty text. equals and hashCode cover all ten
 * fields.
 */
package app.sms.dto;

import app.mms.MmsSlide;
import app.mms.SmsMessage;

import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class SmsMessageDto {

    @SerializedName("uid")
    private String uid;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("status")
    private int status;

    @SerializedName("type")
    private String type;

    @SerializedName("message")
    private String message;

    @SerializedName("files")
    private List<FileUploadResponse> files;

    @SerializedName("deleted")
    private boolean deleted;

    @SerializedName("inbound")
    private boolean inbound;

    @SerializedName("sender_user_id")
    private String senderUserId;

    public String getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Example: an inbound message of type "SMS" with no sender id maps to type 0, sender "" and
     * direction 0, while an outbound message with no type maps to type 1 and direction 1.
     */
    public SmsMessage toSmsRecord(){
        // Any type other than "SMS", including a missing one, is stored as type 1 (MMS); an inbound
        // message has direction 0, any other 1. A missing sender id is stored as an empty string.
        return new SmsMessage(uid, sessionId, status, message, timestamp, !Objects.equals(type, "SMS") ? 1 : 0, senderUserId != null ? senderUserId : "", inbound ? 0 : 1, true);
    }

    /**
     * Returns the immutable empty list when there are no files, so a message without files yields
     * no parts here even if it has text. Otherwise the files come first in their JSON order,
     * followed by the text. Example: two files and the text "hi" give three parts of types 2, 2
     * and 1.
     */
    public List<MmsSlide> toMessageRecords(Gson gson) {
        if (files == null || files.isEmpty()) {
            return Collections.emptyList();
        }

        // part type 2 carries a file as JSON, part type 1 carries the message text
        List<MmsSlide> messageBodies = new ArrayList<>(files.size());
        for (FileUploadResponse file : files) {
            // Each file descriptor is written back to a JSON string with the caller's Gson, so the
            // part keeps the whole descriptor.
            messageBodies.add(new MmsSlide(uid, 2, gson.toJson(file), 0, 0, "", "", "", 0L));
        }

        if (!message.isEmpty()) {
            messageBodies.add(new MmsSlide(uid, 1, message, 0, 0, "", "", "", 0L));
        }
        return messageBodies;
    }

    public boolean isInbound() {
        return inbound;
    }

    public List<FileUploadResponse> getFiles() {
        return files;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SmsMessageDto)) {
            return false;
        }
        SmsMessageDto other = (SmsMessageDto) o;
        if (!Objects.equals(uid, other.uid)) {
            return false;
        }
        if (!Objects.equals(sessionId, other.sessionId)) {
            return false;
        }
        if (timestamp != other.timestamp) {
            return false;
        }
        if (status != other.status) {
            return false;
        }
        if (!Objects.equals(type, other.type)) {
            return false;
        }
        if (!Objects.equals(message, other.message)) {
            return false;
        }
        if (!Objects.equals(files, other.files)) {
            return false;
        }
        if (deleted != other.deleted) {
            return false;
        }
        if (inbound != other.inbound) {
            return false;
        }
        if (!Objects.equals(senderUserId, other.senderUserId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null-safe for every reference field, matching equals, so equal messages hash alike; each
        // boolean flag adds 1 or 0 at its step.
        int result = Objects.hashCode(uid);
        result = result * 31 + Objects.hashCode(sessionId);
        result = result * 31 + Long.hashCode(timestamp);
        result = result * 31 + Integer.hashCode(status);
        result = result * 31 + Objects.hashCode(type);
        result = result * 31 + Objects.hashCode(message);
        result = result * 31 + (files == null ? 0 : files.hashCode());
        result = result * 31 + (deleted ? 1 : 0);
        result = result * 31 + (inbound ? 1 : 0);
        result = result * 31 + (senderUserId == null ? 0 : senderUserId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SmsMessageDto(uid=" + uid + ", sessionId=" + sessionId + ", timestamp=" + timestamp + ", status=" + status
                + ", type=" + type + ", message=" + message + ", files=" + files + ", deleted=" + deleted
                + ", inbound=" + inbound + ", senderUserId=" + senderUserId + ")";
    }
}
