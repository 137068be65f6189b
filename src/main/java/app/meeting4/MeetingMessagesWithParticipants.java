/*
 * Turns raw meeting messages into display-ready MeetingMessage objects by matching each message's
 * sender uuid against a participant list. It takes the sender's name, avatar and ownership from
 * the participant, from the user's own profile in App, or from App's extensionsById map. The
 * constructor only stores the two lists, and buildMessages does all the work each time it is
 * called.
 */
package app.meeting4;

import app.meeting.MeetingMessage;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Extension;
import kotlin.jvm.internal.Intrinsics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.ranges.RangesKt;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

public final class MeetingMessagesWithParticipants {

    private final List<RoomParticipant> participants;

    private final List<MeetingMessageData> meetingMessages;



    /**
     * Rejects null lists and stores the references as passed, so changes the caller makes to the
     * lists later show up in the next buildMessages call.
     */
    public MeetingMessagesWithParticipants(List<MeetingMessageData> meetingMessages, List<RoomParticipant> participants) {
        super();
        Intrinsics.checkNotNullParameter(meetingMessages, "meetingMessages");
        Intrinsics.checkNotNullParameter(participants, "participants");
        this.meetingMessages = meetingMessages;
        this.participants = participants;
    }

    /**
     * Returns one MeetingMessage per input message, in input order; if any createdAt fails to
     * parse, a ParseException is thrown and no list is returned.
     */
    public final List<MeetingMessage> buildMessages(String meetingId, String myExtension) throws ParseException {
        Intrinsics.checkNotNullParameter(meetingId, "meetingId");
        Intrinsics.checkNotNullParameter(myExtension, "myExtension");
        // The map below is presized with Kotlin's mapCapacity and a floor of 16: for 10
        // participants, 10 / 0.75 + 1 = 14, which is raised to 16.
        Iterable<RoomParticipant> participantList = this.participants;

        // participants keyed by their uuid
        Map<Object, RoomParticipant> participantsByUuid = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(participantList, 10)), 16));
        // When two participants share a uuid, the later one overwrites the earlier, so the last
        // one in the list wins.
        for (RoomParticipant participant : participantList) {
            participantsByUuid.put(participant.getUuid(), participant);
        }

        Iterable<MeetingMessageData> messageDataList = this.meetingMessages;

        ArrayList<MeetingMessage> messages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(messageDataList, 10));
        for (MeetingMessageData messageData : messageDataList) {
            // A sender uuid with no matching participant gives null here, which leads to a null
            // name and avatar, external set to true and isOwnMessage set to false.
            RoomParticipant participant = participantsByUuid.get(messageData.getSenderUuid());
            String participantExtension = participant != null ? participant.getExtension() : null;
            // stays true only when the sender's extension is the user's own
            boolean isOwnMessage = true;
            // Depends only on whether a participant with an extension was found, so an unknown
            // sender and a participant without an extension both count as external.
            boolean external = participantExtension == null;
            String senderName;
            if (participant != null) {
                senderName = participant.getName();
            } else {
                senderName = null;
            }
            String senderAvatar = participant != null ? participant.getAvatar() : null;
            String extensionNumber;
            // The name and avatar start from the participant. They are replaced by the user's
            // profile when the extension equals myExtension, otherwise by the App directory entry
            // for that extension if one exists.
            if (participant != null && (extensionNumber = participant.getExtension()) != null) {
                if (Intrinsics.areEqual(myExtension, extensionNumber)) {
                    senderName = App.getInstance().profile.getName();
                    senderAvatar = App.getInstance().profile.getAvatar();
                } else {
                    // With no directory entry for this extension, the participant's own name and
                    // avatar are kept.
                    Extension extension = App.getInstance().extensionsById.get(extensionNumber);
                    if (extension != null) {
                        senderName = extension.getName();
                        senderAvatar = extension.getAvatar();
                    }
                    isOwnMessage = false;
                }
            } else {
                isOwnMessage = false;
            }

            // The zone is pinned to UTC so the resulting epoch milliseconds do not shift with the
            // device's time zone.
            SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            pattern.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date created = pattern.parse(messageData.getCreatedAt());
            // Epoch milliseconds, or -1 if parse yields null.
            long createdAt = created != null ? created.getTime() : -1L;
            // The null and 0 arguments are the same for every message built here; the extension
            // passed is the participant's own, even when the name came from the profile or the
            // directory.
            messages.add(new MeetingMessage(messageData.getId(), meetingId, createdAt, messageData.getType(), messageData.getBody(), messageData.getSenderUuid(), senderName, participant != null ? participant.getExtension() : null, senderAvatar, isOwnMessage, null, messageData.getFileName(), MeetingMessage.Companion.getFileType(messageData.getFileExtension()), messageData.getFileSize(), messageData.getFileUrl(), 0, external));
        }
        return messages;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MeetingMessagesWithParticipants)) {
            return false;
        }
        MeetingMessagesWithParticipants messagesWithParticipants = (MeetingMessagesWithParticipants) other;
        if (!Intrinsics.areEqual(this.meetingMessages, messagesWithParticipants.meetingMessages)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.participants, messagesWithParticipants.participants)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Both lists are non-null because of the constructor checks, so they are hashed directly:
        // 31 × messages hash + participants hash.
        return (31 * this.meetingMessages.hashCode()) + (this.participants.hashCode());
    }

    @Override
    public String toString() {
        return "MeetingMessagesWithParticipants(meetingMessages=" + this.meetingMessages + ", participants=" + this.participants + ')';
    }
}
