/*
 * Holds one participant of a meeting decoded from JSON; ParticipantMapper copies five of its
 * values into a MeetingParticipantItem. xmppPassword and joinNumber have no getters and appear
 * only in equals, hashCode and toString.
 */
package app.meeting4;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class MeetingParticipant {

    @SerializedName("meeting_id")
    private String meetingId;

    @SerializedName("email")
    private String email;

    @SerializedName("xmpp_password")
    private String xmppPassword;

    /**
     * A primitive int, so a missing "role" key reads as 0.
     */
    @SerializedName("role")
    private int role;

    @SerializedName("uuid")
    private String uuid;

    @SerializedName("extension")
    private String extension;

    /**
     * Decoded as a Double, unlike the Integer joinNumber in JoinMeeting, so whole numbers compare
     * as Double values.
     */
    @SerializedName("join_number")
    private Double joinNumber;

    public final String getEmail() {
        return email;
    }

    public final String getExtension() {
        return extension;
    }

    public final String getMeetingId() {
        return meetingId;
    }

    public final int getRole() {
        return role;
    }

    public final String getUuid() {
        return uuid;
    }


    /**
     * Compares all seven fields; a null reference field matches only another null.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MeetingParticipant)) {
            return false;
        }
        MeetingParticipant participant = (MeetingParticipant) other;
        if (!Intrinsics.areEqual(this.meetingId, participant.meetingId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, participant.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.xmppPassword, participant.xmppPassword)) {
            return false;
        }
        if (this.role != participant.role) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uuid, participant.uuid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.extension, participant.extension)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.joinNumber, participant.joinNumber)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (this.meetingId == null ? 0 : this.meetingId.hashCode());
        result = 31 * result + (this.email == null ? 0 : this.email.hashCode());
        result = 31 * result + (this.xmppPassword == null ? 0 : this.xmppPassword.hashCode());
        result = 31 * result + Integer.hashCode(this.role);
        // uuid is hashed without a null check, so hashing requires it to be set, while the other
        // reference fields may be null.
        result = 31 * result + this.uuid.hashCode();
        result = 31 * result + (this.extension == null ? 0 : this.extension.hashCode());
        result = 31 * result + (this.joinNumber == null ? 0 : this.joinNumber.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MeetingParticipant(meetingId=" + this.meetingId + ", email=" + this.email + ", xmppPassword=" + this.xmppPassword + ", role=" + this.role + ", uuid=" + this.uuid + ", extension=" + this.extension + ", joinNumber=" + this.joinNumber + ')';
    }
}
