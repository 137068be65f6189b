/*
 * Represents a group chat event in which a participant was removed. It also implements
 * EventHandler so it can update stored data when such a payload arrives. handle takes the
 * participant from the payload and keeps it in this object. It then rewrites the event body on the
 * matching message row and chat row through toJson, and posts a FetchParticipants request on the
 * default EventBus. describeKicked and describeKickedFromGroup build the localized texts.
 */
package com.zenvavan.glocomgo.pw.events;

import org.greenrobot.eventbus.EventBus;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo6play.R;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ParticipantKickedEvent implements EventHandler {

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

    public ParticipantKickedEvent(String sessionId, String participant, String itemId, long timestamp, String participantsHash) {
        this.sessionId = sessionId;
        this.participant = participant;
        this.itemId = itemId;
        this.timestamp = timestamp;
        this.participantsHash = participantsHash;
    }

    /**
     * Returns the participant id, or null when the payload has no participant key.
     */
    private static String readParticipant(JsonObject eventPayload) {
        String participant = null;
        if (eventPayload.has("participant")) {
            participant = eventPayload.get("participant").getAsString();
        }
        return participant;
    }

    /**
     * Has three outcomes. Without a participant it returns empty text. When the participant is the
     * signed-in user it returns a fixed you-were-removed text. Otherwise it builds a text from
     * fromDisplayName alone, and the removed participant's own id is not shown.
     */
    public static String describeKicked(JsonObject eventPayload, String fromDisplayName) {

        String participant = readParticipant(eventPayload);


        if (participant == null) {
            return "";
        }
        if (Objects.equals(App.getInstance().profile.getUserId(), participant)) {
            return App.getInstance().getString(R.string.you_have_been_removed_from_the_group);
        }
        return App.getInstance().getString(R.string.event_participant_kicked_text, fromDisplayName);

    }

    /**
     * Only a chat whose type is exactly "group_chat" gets a text naming its groupName, and every
     * other type gives empty text. chat.type must not be null, because equals is called on it.
     */
    public static String describeKickedFromGroup(Chat chat) {
        if ((chat.type).equals("group_chat")) {
            return App.getInstance().getString(R.string.you_have_been_kicked_from_the_, chat.groupName);
        }
        return "";
    }

    public String getItemId() {
        return itemId;
    }
    @Override
    public void handle(String msgID, JsonObject eventPayload) {


        // Requires a participant key in the payload, read as a string, before any row is touched.
        String newParticipant = eventPayload.get("participant").getAsString();

        if (newParticipant != null) {
            // Assigned before toJson, so the rewritten body carries the new participant.
            participant = newParticipant;
            // The message row and the chat row for msgID both get the rebuilt body and the
            // participant, so the stored message and its chat row hold the same event body.
            App.getInstance().roomDb.getMessageDao().updateEvent(msgID, this.toJson(), newParticipant);
            App.getInstance().roomDb.getChatDao().updateEvent(msgID, this.toJson(), newParticipant);
            ChatMessage2 chatMessage2 = App.getInstance().roomDb.getMessageDao().getByMsgId(msgID);

            // Without a stored message for msgID there is no chat or session to refresh, so
            // nothing is posted. The two updates above have already run.
            if (chatMessage2 == null) {
                return;
            }
            // Asks subscribers of FetchParticipants to reload the member list for this chat and
            // session.
            EventBus.getDefault().post(new PwEvents.FetchParticipants(chatMessage2.chatId, chatMessage2.sessionId));
        }
    }

    /**
     * Writes only event, participant and participants_hash. describeKicked reads participant back
     * from this shape.
     */
    public String toJson() {
        JsonObject eventPayload = new JsonObject();
        eventPayload.addProperty("event", "chat_event_participant_kicked");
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
     * Leaves every field null or 0. handle then fills participant from the payload.
     */
    public ParticipantKickedEvent() {
    }

    /**
     * The event's text for the chat and its notification (see describeKicked).
     */
    public static String describe(JsonObject eventPayload, String fromDisplayName) {
        return describeKicked(eventPayload, fromDisplayName);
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
