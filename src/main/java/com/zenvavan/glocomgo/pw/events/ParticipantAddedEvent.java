/*
 * Represents a group chat event in which someone added a participant, and moves it between three
 * forms: a stored ChatMessage2 whose messageInfo holds a JSON payload, this object, and display
 * text. parse (and fromMessage) reads a stored message back into an event. toJson (and getPayload)
 * builds the payload that is written to a message. describe turns such a payload into a localized
 * sentence, using the signed-in profile and the app's string resources. The event value
 * "chat_event_added" tags the payload in both directions.
 */
package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo6play.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class ParticipantAddedEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("from")
    private String from;

    @SerializedName("name")
    private String name;

    @SerializedName("participant_count")
    int participantCount;

    @SerializedName("id")
    private String itemId;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("participants_hash")
    private String participantsHash;

    public ParticipantAddedEvent(String sessionId, String from, String name, int participantCount, String itemId, long timestamp, String participantsHash) {
        this.sessionId = sessionId;
        this.from = from;
        this.name = name;
        this.participantCount = participantCount;
        this.itemId = itemId;
        this.timestamp = timestamp;
        this.participantsHash = participantsHash;
    }

    /**
     * Returns null on any failure. Null or malformed messageInfo throws inside the try block and
     * is only printed, and a payload whose event is not "chat_event_added" yields no object.
     */
    public static ParticipantAddedEvent parse(ChatMessage2 message) {
        ParticipantAddedEvent event = null;

        try {
            JsonObject eventPayload = new Gson().fromJson(message.messageInfo, JsonObject.class);
            String name = "";
            String event_ = "";
            int count = 0;
            // name, count and event_ are read only when all three keys are present. Otherwise
            // event_ stays empty and the check below leaves the result null.
            if (eventPayload.has("event") && eventPayload.has("name") && eventPayload.has("participant_count")) {
                name = eventPayload.get("name").getAsString();
                count = eventPayload.get("participant_count").getAsInt();
                event_ = eventPayload.get("event").getAsString();
            }

            // participants_hash is optional and stays null when the key is absent.
            String participantsHash = eventPayload.has("participants_hash") ? eventPayload.get("participants_hash").getAsString(): null;
            if (event_!=null && event_.equals("chat_event_added")) {
                // The session, sender, id and time come from the stored message itself, not from
                // the payload.
                event = new ParticipantAddedEvent(message.sessionId, message.sender, name, count, message.uid, message.sentTimestamp, participantsHash);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return event;
    }

    /**
     * Needs both from and name and returns empty text when either is missing. The adder is named
     * as the localized "you" when from equals the signed-in user's id, and otherwise as
     * fromDisplayName, which becomes empty when null.
     */
    public static String describe(JsonObject eventPayload, String fromDisplayName) {
        if (eventPayload.has("from") && eventPayload.has("name")) {
            JsonElement from = eventPayload.get("from");
            String name = eventPayload.get("name").getAsString();
            if (from!=null) {
                String fromUserId = from.getAsString();
                fromDisplayName = fromDisplayName != null ? fromDisplayName : "";
                String displayName = fromUserId.equals(App.getInstance().profile.getUserId()) ?
                        App.getInstance().getString(R.string.you) : fromDisplayName;

                return App.getInstance().getString(R.string.event_participant_added_text, displayName, name);
            }
        }

        return "";
    }

    public String getFrom() {
        return from;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * Writes the keys that parse and describe read back: event, from, name, participant_count and
     * participants_hash. Session, id and timestamp are left out because parse takes them from the
     * message.
     */
    public String toJson() {
        JsonObject eventPayload = new JsonObject();
        eventPayload.addProperty("event", "chat_event_added");
        eventPayload.addProperty("from", from);
        eventPayload.addProperty("name", name);
        eventPayload.addProperty("participant_count", participantCount);
        eventPayload.addProperty("participants_hash", participantsHash);

        return App.getInstance().jsonMapper.toJson(eventPayload);
    }

    public String getName() {
        return name;
    }

    public int getParticipantCount() {
        return participantCount;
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

    @Override
    public String toString() {
        return "ParticipantAddedEvent{" +
                "session_id='" + sessionId + '\'' +
                ", from='" + from + '\'' +
                ", name='" + name + '\'' +
                ", participant_count=" + participantCount +
                '}';
    }

    /**
     * Reads the event back from a stored event message; null unless it holds a "chat_event_added"
     * payload (see parse).
     */
    public static ParticipantAddedEvent fromMessage(ChatMessage2 message) {
        return parse(message);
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
