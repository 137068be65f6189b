/*
 * Requests the listDID action for one meeting, with equality and hashing based on meetingId alone.
 */
package meetingrequest;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

public final class ListDidRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    public ListDidRequest(String meetingId) {
        super("listDID");
        this.meetingId = meetingId;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof ListDidRequest)) return false;

        final ListDidRequest that = (ListDidRequest) other;
        if (!Objects.equals(this.meetingId, that.meetingId)) return false;

        return true;
    }

    /**
     * Requires a non-null meetingId; the hash is simply the id's String hash, so "a" gives 97.
     */
    @Override
    public int hashCode() {
        return meetingId.hashCode();
    }

    @Override
    public String toString() {
        return "ListDidRequest(id=" + meetingId + ")";
    }
}
