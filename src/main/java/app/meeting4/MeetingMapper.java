/*
 * Converts a decoded Meeting into a MeetingItem by copying its values in constructor order and
 * turning the numeric visibility into a public flag.
 */
package app.meeting4;

import app.meeting6.MeetingItem;
import kotlin.jvm.internal.Intrinsics;

public final class MeetingMapper {

    public static final MeetingItem toMeetingInfo(Meeting meeting) {
        // Throws if meeting is null rather than building an empty item.
        Intrinsics.checkNotNullParameter(meeting, "<this>");

        // Visibility null or 0 gives false; any other value, for example 1 or 2, gives true.
        boolean _public = meeting.getVisibility() != null && meeting.getVisibility() != 0;
        return new MeetingItem(
                meeting.getId(),
                meeting.getNumber(),
                meeting.getName(),
                meeting.getStatus(),
                meeting.getDuration(),
                meeting.getUtcDateTime(),
                meeting.getHostExtension(),
                meeting.getParticipantCount(),
                meeting.getDescription(),
                meeting.getJoinLink(),
                meeting.getRecurrence(),
                meeting.getMeetingId(),
                _public,
                meeting.getUtcEndTime(),
                meeting.getUtcEndDateTime(),
                meeting.getCoOrganizers()
        );
    }
}
