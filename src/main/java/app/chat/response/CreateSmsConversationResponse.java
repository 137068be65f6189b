/*
 * Gson-mapped response that carries a session id and a number, read from the JSON keys session_id
 * and number. Its toString, equals and hashCode use both fields, so two responses with the same
 * values are interchangeable.
 */
package app.chat.response;

import com.zenvavan.glocomgo.pw.model.PwResponse;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class CreateSmsConversationResponse extends PwResponse {

    public final String getNumber() {
        return this.number;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    @SerializedName(value = "session_id")
    private String sessionId;

    @SerializedName(value = "number")
    private String number;

    @Override
    public String toString() {
        return "CreateSmsConversationResponse(sessionId=" + this.sessionId + ", number=" + this.number + ')';
    }

    @Override
    public int hashCode() {
        String sessionId = this.sessionId;
        int numberHash = 0;
        // The hash is sessionHash * 31 + numberHash, and a null field counts as 0, so a response
        // with both fields null hashes to 0.
        int result = (sessionId != null ? sessionId.hashCode() : 0) * 31;
        String number = this.number;
        if (number != null) {
            numberHash = number.hashCode();
        }

        return result + numberHash;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CreateSmsConversationResponse)) {
            return false;
        } else {
            CreateSmsConversationResponse that = (CreateSmsConversationResponse) other;
            // Compares sessionId first, then number; Intrinsics.areEqual treats two nulls as
            // equal.
            if (!Intrinsics.areEqual(this.sessionId, that.sessionId)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.number, that.number);
            }
        }
    }
}
