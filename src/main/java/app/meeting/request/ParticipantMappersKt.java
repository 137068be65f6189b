/*
 * Two static factories build a RequestParticipantPayload. Each copies email and extension either
 * from an Extension record with a caller-given role or from a RequestParticipant with its own
 * role.
 */
package app.meeting.request;

import com.zenvavan.glocomgo.roomdb.Extension;

public final class ParticipantMappersKt {
    public static final RequestParticipantPayload fromRoomContact(Extension extension, int role) {
        return new RequestParticipantPayload(
                extension.getEmail(),
                extension.getExtension(),
                role
        );
    }

    public static final RequestParticipantPayload fromParticipant(RequestParticipant participant) {
        return new RequestParticipantPayload(
                participant.getEmail(),
                participant.getExtension(),
                participant.getRole()
        );
    }
}
