package app.meeting4;

import app.meeting6.MeetingParticipantItem;
import iq.n;

public final class ParticipantMapper {

    /**
     * Copies five fields. xmppPassword and joinNumber are not carried into MeetingParticipantItem.
     */
    public static final MeetingParticipantItem toParticipantInfo(MeetingParticipant meetingParticipant) {
        n.g(meetingParticipant, "<this>");

        return new MeetingParticipantItem(
                meetingParticipant.getMeetingId(),
                meetingParticipant.getEmail(),
                meetingParticipant.getExtension(),
                meetingParticipant.getRole(),
                meetingParticipant.getUuid()
        );
    }
}
