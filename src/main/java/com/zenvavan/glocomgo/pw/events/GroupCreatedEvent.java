/*
 * Holds a new group's data as mapped from JSON: ids, timestamp, name, participant count, admin,
 * type and participants hash. The static buildMessage turns a raw event object into the localized
 * line that names who created which group, and serialize writes the compact body stored on the
 * event message, which carries only the admin and the name. describe and getPayload call these two
 * methods and add nothing.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo6play.R;

import com.google.gson.annotations.SerializedName;

public class GroupCreatedEvent {

    @SerializedName("id")
    private String id;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("name")
    private String name;

    @SerializedName("participant_count")
    private int participantCount;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("admin")
    private String admin;

    @SerializedName("group_type")
    private String groupType;

    @SerializedName("participants_hash")
    private String participantsHash;

    public GroupCreatedEvent(String id, long timestamp, String name, int participantCount, String sessionId, String admin, String groupType, String participantsHash) {
        this.id = id;
        this.timestamp = timestamp;
        this.name = name;
        this.participantCount = participantCount;
        this.sessionId = sessionId;
        this.admin = admin;
        this.groupType = groupType;
        this.participantsHash = participantsHash;
    }

    /**
     * Returns "" unless the raw object has both admin and name keys; name is a display name
     * already looked up by the caller and may be null or empty.
     */
    public static String buildMessage(JsonObject raw, String name) {
        String message = "";

        if (raw.has("admin") && raw.has("name")) {

            JsonElement admin = raw.get("admin");

            String groupName = raw.get("name").getAsString();

            if (admin != null) {
                // getAsString throws for a JSON null or object value, so admin must be a plain
                // string.
                String user_id = admin.getAsString();
                String userName = "";
                if (name != null) {
                    userName = name;
                }

                // The check on the current user comes first, so the localized "you" replaces any
                // passed name; for instance, a group created by the user reads with "you" even
                // when name is set.
                if (user_id.equals(App.getInstance().profile.getUserId())) {
                    userName = App.getInstance().getString(R.string.you);
                } else if (TextUtils.isEmpty(userName)) {

                    // Only when no usable name was passed is the extension table searched by user
                    // id; with no match, or a match without a name, the creator part stays "".
                    Extension extension = App.getInstance().roomDb.getExtensionDao().findByUserId(user_id);

                    if (extension != null && extension.getName() != null) {
                        userName = extension.getName();
                    }
                }

                // The format string receives the creator first and the group name second.
                message = App.getInstance().getString(R.string.event_group_created, userName, groupName);
            }
        }

        return message;
    }

    public String getAdmin() {
        return admin;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getId() {
        return id;
    }

    /**
     * Only the event type, admin and name go into the body; id, timestamp, session id, type, count
     * and hash are left out, which is all buildMessage reads back.
     */
    public String serialize() {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("event", "chat_event_group_created");

        jsonObject.addProperty("admin", admin);

        jsonObject.addProperty("name", name);

        String serialized = App.getInstance().jsonMapper.toJson(jsonObject);

        return serialized;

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
        // Only name, participant count and session id appear in this text.
        return "GroupCreatedEvent{" +
                "name='" + name + '\'' +
                ", participantCount=" + participantCount +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }

    /**
     * The event's text for the chat and its notification (see buildMessage).
     */
    public static String describe(JsonObject raw, String name) {
        return buildMessage(raw, name);
    }

    /**
     * The JSON body stored on the event message (see serialize).
     */
    public String getPayload() {
        return serialize();
    }
}
