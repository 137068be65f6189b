/*
 * Copies a MeetingParticipant's meeting id, email, extension, role and uuid into a new
 * MeetingParticipantItem and throws if the participant is null; xmppPassword and joinNumber are
 * not carried over.
 */
package app.meeting4;

import app.meeting6.MeetingParticipantItem;
import kotlin.jvm.internal.Intrinsics;

public final class ParticipantMapper {

    public static final MeetingParticipantItem toParticipantInfo(MeetingParticipant meetingParticipant) {
        Intrinsics.checkNotNullParameter(meetingParticipant, "<this>");

        return new MeetingParticipantItem(
                meetingParticipant.getMeetingId(),
                meetingParticipant.getEmail(),
                meetingParticipant.getExtension(),
                meetingParticipant.getRole(),
                meetingParticipant.getUuid()
        );
    }
}
