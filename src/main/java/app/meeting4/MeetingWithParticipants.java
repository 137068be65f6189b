package app.meeting4;

import iq.n;
import java.util.List;
import pn.c_2;

/**
 * A meeting with its participants. Both fields are final and are set only in the constructor.
 */
public final class MeetingWithParticipants {
    @c_2("meeting")
    private final Meeting meeting;

    @c_2("participants")
    private final List<MeetingParticipant> participants;

    public MeetingWithParticipants(Meeting meeting, List<MeetingParticipant> participants) {
        super();
        n.g(meeting, "meeting");
        n.g(participants, "participants");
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
        if (!n.b(this.meeting, meetingWithParticipants.meeting)) {
            return false;
        }
        if (!n.b(this.participants, meetingWithParticipants.participants)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes 31·meeting hash + participants hash, so neither field may be null. The list
        // part of the hash depends on participant order.
        return (31 * this.meeting.hashCode()) + (this.participants.hashCode());
    }

    @Override
    public String toString() {
        return "MeetingWithParticipants(meeting=" + this.meeting + ", participants=" + this.participants + ')';
    }
}
