/*
 * Requests a meeting's chat history narrowed by a filter string, and gives the request value
 * semantics over those two fields through equals, hashCode and toString.
 */
package meetingrequest;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

public final class GetChatHistoryRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    @SerializedName("filter")
    private final String filter;

    public GetChatHistoryRequest(String meetingId, String filter) {
        super("getChatHistory");
        this.meetingId = meetingId;
        this.filter = filter;
    }

    /**
     * Compares only meetingId and filter, treating two nulls as equal; state held in ActionMessage
     * is not part of the comparison.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof GetChatHistoryRequest)) return false;

        final GetChatHistoryRequest that = (GetChatHistoryRequest) other;
        if (!Objects.equals(this.meetingId, that.meetingId)) return false;
        if (!Objects.equals(this.filter, that.filter)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Both fields must be non-null here, otherwise a NullPointerException is thrown; for
        // example, meetingId "a" (hash 97) and filter "b" (hash 98) give 31*97+98 = 3105.
        int result = meetingId.hashCode();
        result = 31 * result + filter.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "GetChatHistoryRequest(meetingId=" + meetingId + ", filter=" + filter + ")";
    }
}
