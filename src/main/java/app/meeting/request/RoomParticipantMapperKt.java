/*
 * Turns an Extension record and a role into a RequestParticipant, passing null first, then
 * extension, role, avatar, name and false.
 */
package app.meeting.request;

import com.zenvavan.glocomgo.roomdb.Extension;

public final class RoomParticipantMapperKt {
    public static final RequestParticipant toParticipant(Extension extension, int role) {
        return new RequestParticipant(
                null,
                extension.getExtension(),
                role,
                extension.getAvatar(),
                extension.getName(), false
        );
    }
}
