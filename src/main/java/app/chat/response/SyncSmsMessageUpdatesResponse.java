/*
 * Gson-mapped batch of message updates for one session id. It holds a list of SmsMessageDto, a
 * timestamp and a boxed next_page value that is null when the JSON omits it. Getters expose the
 * session id, the messages and the next page, while the timestamp is read only by toString, equals
 * and hashCode.
 */
package app.chat.response;

import app.sms.dto.SmsMessageDto;
import com.zenvavan.glocomgo.pwcommand.PwResponse2;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class SyncSmsMessageUpdatesResponse extends PwResponse2 {


    public final List<SmsMessageDto> getMessages() {
        return this.messages;
    }

    /**
     * Returns null when the JSON has no next_page or an explicit null, because the field is a
     * boxed Integer rather than an int.
     */
    public final Integer getNextPage() {
        return this.nextPage;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    @SerializedName(value = "session_id")
    private String sessionId;

    @SerializedName(value = "messages")
    private List<SmsMessageDto> messages;

    @SerializedName(value = "timestamp")
    private long timestamp;

    @SerializedName(value = "next_page")
    private Integer nextPage;

    @Override
    public String toString() {
        String sessionId = this.sessionId;
        List messages = this.messages;
        long timestamp = this.timestamp;
        Integer nextPage = this.nextPage;
        return "SyncSmsMessageUpdatesResponse(sessionId=" + sessionId + ", messages=" + messages + ", timestamp=" + timestamp + ", nextPage=" + nextPage + ')';
    }

    @Override
    public int hashCode() {
        // Folds sessionId, messages, timestamp and nextPage in that order, multiplying by 31
        // between steps; a null nextPage adds 0 at the end.
        int result = ((this.sessionId.hashCode() * 31 + this.messages.hashCode()) * 31 + Long.hashCode(this.timestamp)) * 31;
        Integer nextPage = this.nextPage;
        return result + (nextPage != null ? nextPage.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SyncSmsMessageUpdatesResponse)) {
            return false;
        } else {
            SyncSmsMessageUpdatesResponse that = (SyncSmsMessageUpdatesResponse) other;
            // Fields are compared in the same order as the hash, and null equals only null.
            if (!Intrinsics.areEqual(this.sessionId, that.sessionId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.messages, that.messages)) {
                return false;
            } else if (this.timestamp != that.timestamp) {
                return false;
            } else {
                return Intrinsics.areEqual(this.nextPage, that.nextPage);
            }
        }
    }
}
