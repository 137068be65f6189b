/*
 * Holds a group rename mapped from JSON: new name, session id, event id and timestamp. The static
 * buildText turns a raw event object into the localized rename line, with or without the renamer's
 * name. toJson and toJsonWithSender both write the stored body with the event type, the new name
 * and, when a chat is known, that chat's admin under from; they differ only in where the chat
 * comes from. The three wrapper methods below call these and add nothing.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.JsonObject;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo6play.R;

import com.google.gson.annotations.SerializedName;

public class GroupRenamedEvent {
    @SerializedName("name")
    private String name;

    @SerializedName("session_id")
    private String sessionId;


    @SerializedName("id")
    private String id;

    @SerializedName("timestamp")
    private long timestamp;

    public GroupRenamedEvent(String name, String sessionId, String id, long timestamp) {
        this.name = name;
        this.sessionId = sessionId;
        this.id = id;
        this.timestamp = timestamp;
    }

    /**
     * Returns "" when the name key is missing; fetchedName is the caller's lookup for the from
     * user and may be null.
     */
    public static String buildText(JsonObject object, String fetchedName) {

        String message = "";

        if (object.has("name")) {
            String name = object.get("name").getAsString();

            String userName = null;

            // A present from key always makes userName non-null: fetchedName, "" if that is null,
            // or "you" for the current user, so the with-name text is used even when the name is
            // "".
            if (object.has("from")) {
                String fromId = object.get("from").getAsString();
                userName = fetchedName;

                if (userName == null) {
                    userName = "";
                }

                if (App.getInstance().profile.getUserId().equals(fromId)) {
                    userName = App.getInstance().getString(R.string.you);
                }

            }

            // userName is null only when the from key is absent, which selects the text without a
            // renamer.
            if (userName != null) {
                message = App.getInstance().getString(R.string.event_group_renamed_text, userName, name);
            } else {
                message = App.getInstance().getString(R.string.event_group_renamed_text_no_admin, name);
            }
        }

        return message;
    }

    public String getId() {
        return id;
    }

    public String toJson() {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("event", "chat_event_group_renamed");

        jsonObject.addProperty("name", name);

        // Runs a database lookup on every call; when no chat matches the session id, from is left
        // out and buildText on this body falls back to the text without a renamer.
        Chat chat = App.getInstance().roomDb.getChatDao().findBySessionId(sessionId);

        if (chat != null) {
            // The chat's admin is written as from, whoever made the rename.
            jsonObject.addProperty("from", chat.admin);
        }

        String serialized = App.getInstance().jsonMapper.toJson(jsonObject);

        return serialized;

    }

    /**
     * Same body as toJson, but the caller supplies the chat, so no lookup runs here; a null chat
     * leaves from out.
     */
    public String toJsonWithSender(Chat chat) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("event", "chat_event_group_renamed");

        jsonObject.addProperty("name", name);

        if (chat != null) {
            jsonObject.addProperty("from", chat.admin);
        }

        String serialized = App.getInstance().jsonMapper.toJson(jsonObject);

        return serialized;

    }

    public String getName() {
        return name;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * The JSON body stored on the event message, the admin looked up by session (see toJson).
     */
    public String getPayload() {
        return toJson();
    }

    /**
     * The JSON body stored on the event message, the admin taken from the given chat.
     */
    public String getPayloadWithSender(Chat chat) {
        return toJsonWithSender(chat);
    }

    /**
     * The event's text for the chat and its notification (see buildText).
     */
    public static String describe(JsonObject object, String fetchedName) {
        return buildText(object, fetchedName);
    }
}
