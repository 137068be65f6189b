/*
 * Handles a pin event: as an EventHandler it receives the raw event and its message id, records
 * who pinned, and stores the same JSON body on both the message row and the pinned-message table.
 * The static buildText produces the localized "pinned a message" line, and toRoomMessage converts
 * a fully mapped event into a ChatPinnedMessage row. id, sessionId, timestamp and message are only
 * set by JSON mapping, while handle sets just userId.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.JsonObject;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.FileFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.TextFetchedChatMessage;
import com.zenvavan.glocomgo.roomdb.ChatPinnedMessage;
import com.zenvavan.glocomgo6play.R;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class MessagePinnedEvent implements EventHandler {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("id")
    private String id;


    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("message")
    private BaseFetchedChatMessage message;


    /**
     * Needs no fields; the pinner comes from the object's user_id key, and a null username shows
     * as "-".
     */
    public static String buildText(JsonObject object, String username) {
        String message = "";

        String from = null;

        if (object.has("user_id")) {
            from = object.get("user_id").getAsString();
        }

        if (username == null) {
            username = "-";
        }

        // Objects.equals tolerates a missing user_id: a null from matches only when the profile id
        // is null too, and then "you" is used.
        if (Objects.equals((App.getInstance().profile.getUserId()), from)) {
            message = App.getInstance().getString(R.string.pin_message_event, App.getInstance().getString(R.string.you));
        } else {
            message = App.getInstance().getString(R.string.pin_message_event, username);
        }

        return message;
    }


    @Override
    public void handle(String messageId, JsonObject object) {
        // Requires a user_id key; get returns null when it is absent.
        String userId = object.get("user_id").getAsString();
        if (userId != null) {
            // Stores the id before either toJson call, since the serialized body is built from
            // this field.
            this.userId = userId;

            // Both DAO calls receive a freshly built, identical body together with the raw message
            // id and the pinner's id.
            App.getInstance().roomDb.getMessageDao().updateEvent(messageId, toJson(), userId);

            App.getInstance().roomDb.getPinnedMessageDao().saveEvent(messageId, toJson(), userId);
        }
    }

    public String getId() {
        return id;
    }

    public BaseFetchedChatMessage getMessage() {
        return message;
    }

    /**
     * The body holds only the event type and the pinner's user id, which is all buildText reads.
     */
    public String toJson() {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("event", "chat_event_message_pinned");

        jsonObject.addProperty("user_id", userId);

        String serialized = App.getInstance().jsonMapper.toJson(jsonObject);

        return serialized;

    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ChatPinnedMessage toRoomMessage() {
        // Returns null unless the event id, session id, message, the message's id and the pinner
        // are all present; an instance built through the no-argument constructor and handle has no
        // id, session or message, so it yields null.
        if (id != null && sessionId != null && message != null && message.getId() != null && userId != null) {
            String text = "";
            boolean edited = false;
            // getType must be non-null, and the message object must be the subclass matching its
            // type, or the cast throws.
            switch (message.getType()) {
                // Text and mention messages share one body shape; file messages carry text too,
                // and any other type keeps text "" and edited false.
                case "text":
                case "mention":
                    TextFetchedChatMessage textMsg = (TextFetchedChatMessage) message;
                    if (textMsg.getBody() != null) {
                        edited = textMsg.getBody().isEdited();
                        text = textMsg.getBody().getText();
                    }
                    break;

                case "file":

                    FileFetchedChatMessage fileMsg = (FileFetchedChatMessage) message;
                    if (fileMsg.getBody() != null) {
                        edited = fileMsg.getBody().isEdited();
                        text = fileMsg.getBody().getText();
                    }
                    break;
            }

            return new ChatPinnedMessage(id, sessionId, message.getId(), message.getType(), text, edited, timestamp, userId);
        }
        return null;
    }

    /**
     * The pinned message as it is stored, or null when the event lacks a part (see toRoomMessage).
     */
    public ChatPinnedMessage getPinnedMessage() {
        return toRoomMessage();
    }

    /**
     * The id of the message that was pinned; null when the event carries no message.
     */
    public String getPinnedMessageId() {
        return message == null ? null : message.getId();
    }

    /**
     * The JSON body stored on the pin's event message (see toJson).
     */
    public String getPayload() {
        return toJson();
    }
}
