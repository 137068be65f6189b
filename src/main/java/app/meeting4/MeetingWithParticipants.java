/*
 * Pairs a Meeting with its participant list; it is built through the constructor and also bound to
 * the JSON keys "meeting" and "participants". Equality and hashing use both parts.
 */
package app.meeting4;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public final class MeetingWithParticipants {
    @SerializedName("meeting")
    private final Meeting meeting;

    @SerializedName("participants")
    private final List<MeetingParticipant> participants;

    /**
     * Rejects a null meeting or list, which lets hashCode use both without null checks; the list
     * is stored as passed.
     */
    public MeetingWithParticipants(Meeting meeting, List<MeetingParticipant> participants) {
        super();
        Intrinsics.checkNotNullParameter(meeting, "meeting");
        Intrinsics.checkNotNullParameter(participants, "participants");
        this.meeting = meeting;
        this.participants = participants;
    }

    public final Meeting getMeeting() {
        return this.meeting;
    }

    public final List<MeetingParticipant> getParticipants() {
        return this.participants;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MeetingWithParticipants)) {
            return false;
        }
        MeetingWithParticipants meetingWithParticipants = (MeetingWithParticipants) other;
        if (!Intrinsics.areEqual(this.meeting, meetingWithParticipants.meeting)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.participants, meetingWithParticipants.participants)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Relies on Meeting's own hashCode and on the list's element-wise hash, so reordering
        // participants changes the result.
        return (31 * this.meeting.hashCode()) + (this.participants.hashCode());
    }

    @Override
    public String toString() {
        return "MeetingWithParticipants(meeting=" + this.meeting + ", participants=" + this.participants + ')';
    }
}
