/*
 * Represents a group chat event in which one member brought several participants into the session.
 * toJson (and getPayload) writes a payload tagged "chat_event_participants_joined" that holds
 * from, participants and participants_hash. describeJoined (and describe) turns such a payload
 * into a localized sentence. It resolves each participant's user id to an extension name through
 * the app's Room database and names the adder as "you" or by display name.
 */
package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo6play.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParticipantJoinedEvent {

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("participants")
    private List<String> participants;

    @SerializedName("from")
    private String from;

    @SerializedName("id")
    private String itemId;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("participants_hash")
    private String participantsHash;

    public ParticipantJoinedEvent(String sessionId, List<String> participants, String from, String itemId, long timestamp, String participantsHash) {
        this.sessionId = sessionId;
        this.participants = participants;
        this.from = from;
        this.itemId = itemId;
        this.timestamp = timestamp;
        this.participantsHash = participantsHash;
    }

    /**
     * Returns empty text unless both the from key and the participants key are present.
     */
    public static String describeJoined(JsonObject eventPayload, String fromDisplayName) {
        if (eventPayload.has("from") && eventPayload.has("participants")) {
            String from = eventPayload.get("from").getAsString();
            JsonArray participants = eventPayload.get("participants").getAsJsonArray();
            String text = "";
            if (from!=null && participants!=null) {
                // Each participant id is looked up as an extension. A known one adds its name and
                // an unknown one adds the raw id, each followed by ", ". For ids a and b, where
                // only b is a known extension named Bo, text becomes "a, Bo, ".
                for (JsonElement pp : participants) {
                    // Runs one database lookup per participant on the calling thread.
                    Extension extension = App.getInstance().roomDb.getExtensionDao().getByUserId(pp.getAsString());
                    text = text + (extension == null ? pp.getAsString() : extension.getName()) + ", ";
                }
                // Drops the final ", " separator. This relies on at least one participant having
                // been appended.
                text = text.substring(0, text.length() - 2);

                // The adder is shown as the localized "you" when from is the signed-in user.
                // Otherwise fromDisplayName is used, falling back to the raw from id when that is
                // null.
                fromDisplayName = from.equals(App.getInstance().profile.getUserId()) ?
                        App.getInstance().getString(R.string.you) : (fromDisplayName != null ? fromDisplayName : from);

                return App.getInstance().getString(R.string.event_participants_joined_text, fromDisplayName, text);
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

    public String toJson() {
        JsonObject eventPayload = new JsonObject();
        eventPayload.addProperty("event", "chat_event_participants_joined");
        eventPayload.addProperty("from", from);
        eventPayload.addProperty("participants_hash", participantsHash);
        // The app's jsonMapper turns participants into a JSON array, which describeJoined later
        // reads with getAsJsonArray.
        eventPayload.add("participants", App.getInstance().jsonMapper.toJsonTree(participants));

        return App.getInstance().jsonMapper.toJson(eventPayload);
    }

    public List<String> getParticipants() {
        return participants;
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
        return "ParticipantJoinedEvent{" +
                "sessionId='" + sessionId + '\'' +
                ", participants=" + participants +
                ", from='" + from + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", id='" + itemId + '\'' +
                '}';
    }

    /**
     * The event's text for the chat and its notification (see describeJoined).
     */
    public static String describe(JsonObject eventPayload, String fromDisplayName) {
        return describeJoined(eventPayload, fromDisplayName);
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
