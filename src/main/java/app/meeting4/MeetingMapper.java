package app.meeting4;

import app.meeting6.MeetingItem;
import iq.n;

public final class MeetingMapper {

    /**
     * Copies a Meeting into a MeetingItem. The argument order must match the MeetingItem
     * constructor exactly.
     */
    public static final MeetingItem toMeetingInfo(Meeting meeting) {
        n.g(meeting, "<this>");

        // Visibility null or 0 maps to not public, and any other value, such as 1 or 2, maps to
        // public.
        boolean _public = meeting.getVisibility() != null && meeting.getVisibility() != 0;
        return new MeetingItem(
                meeting.getId(),
                meeting.getName(),
                meeting.getMeetingId(),
                meeting.getUtcDateTime(),
                meeting.getDuration(),
                meeting.getUtcEndTime(),
                meeting.getHostEmail(),
                meeting.getNumber(),
                meeting.getDescription(),
                meeting.getJoinLink(),
                meeting.getStatus(),
                meeting.getType(),
                _public,
                meeting.getUuid(),
                meeting.getUtcStartedAtTime(),
                meeting.getAlias()
        );
    }
}
