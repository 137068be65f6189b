/*
 * Represents a group chat event in which a participant left the session. toJson (and getPayload)
 * writes a payload tagged "chat_event_participant_left" that holds participant and
 * participants_hash. describeLeft (and describe) turns such a payload into a localized sentence.
 * Session, id and timestamp are kept on the object but are not written to the payload.
 */
package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo6play.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class ParticipantLeftEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("participant")
    private String participant;

    @SerializedName("id")
    private String itemId;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("participants_hash")
    private String participantsHash;

    public ParticipantLeftEvent(String sessionId, String participant, String itemId, long timestamp, String participantsHash) {
        this.sessionId = sessionId;
        this.participant = participant;
        this.itemId = itemId;
        this.timestamp = timestamp;
        this.participantsHash = participantsHash;
    }

    /**
     * Returns empty text when the payload has no participant key. The leaver is shown as the
     * localized "you" when the participant id equals the signed-in user's id. Otherwise
     * fromDisplayName fills the name slot, or empty text when it is null.
     */
    public static String describeLeft(JsonObject eventPayload, String fromDisplayName) {
        if (eventPayload.has("participant")) {

            JsonElement participant = eventPayload.get("participant");
            if (participant!=null) {
                // The comparison starts from the profile side, so the profile's user id must be
                // non-null and the participant element must hold a string.
                String displayName = App.getInstance().profile.getUserId().equals(participant.getAsString()) ?
                        App.getInstance().getString(R.string.you) : (fromDisplayName!=null?fromDisplayName:"");
                return App.getInstance().getString(R.string.event_participant_left_text, displayName);
            }

        }

        return "";
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * Writes only the event tag, participant and participants_hash. describeLeft reads participant
     * back from this shape.
     */
    public String toJson() {
        JsonObject eventPayload = new JsonObject();
        eventPayload.addProperty("event", "chat_event_participant_left");
        eventPayload.addProperty("participant", participant);
        eventPayload.addProperty("participants_hash", participantsHash);

        return App.getInstance().jsonMapper.toJson(eventPayload);
    }

    public String getParticipant() {
        return participant;
    }

    public String getParticipantsHash() {
        return participantsHash;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The event's text for the chat and its notification (see describeLeft).
     */
    public static String describe(JsonObject eventPayload, String fromDisplayName) {
        return describeLeft(eventPayload, fromDisplayName);
    }

    /**
     * The event's own id, under which its message is stored and its delivery receipt sent.
     */
    public String getId() {
        return itemId;
    }

    /**
     * The JSON body stored on the event message (see toJson); the chat's event rows read it back.
     */
    public String getPayload() {
        return toJson();
    }
}
