package com.zenvavan.glocomgo.pw.events;

import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo6play.R;

import pn.c_2;

/**
 * Group creation data, plus helpers that build the display text and the stored JSON for the event.
 */
public class GroupCreatedEvent {

    @c_2("id")
    private String id;

    @c_2("timestamp")
    private long timestamp;

    @c_2("name")
    private String name;

    @c_2("participant_count")
    private int participantCount;

    @c_2("session_id")
    private String sessionId;

    @c_2("admin")
    private String admin;

    @c_2("group_type")
    private String groupType;

    @c_2("participants_hash")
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
     * The result stays empty unless both "admin" and "name" pass the check below.
     */
    public static String buildMessage(on.n raw, String name) {
        String message = "";

        if (raw.J("admin") && raw.J("name")) {

            on.k_2 admin = raw.H("admin");

            String groupName = raw.H("name").u();

            if (admin != null) {
                String user_id = admin.u();
                String userName = "";
                // A null name is treated as empty, so the extension lookup below still runs.
                if (name != null) {
                    userName = name;
                }

                // The current user is always shown with the localized "you" string, even when a
                // name was passed in.
                if (user_id.equals(App.getInstance().profile.getUserId())) {
                    userName = App.getInstance().getString(R.string.you);
                } else if (TextUtils.isEmpty(userName)) {

                    // The database is queried only when no name was given; with no match or a null
                    // name the admin shows as empty.
                    Extension extension = App.getInstance().roomDb.extensionDao().findByUserId(user_id);

                    if (extension != null && extension.getName() != null) {
                        userName = extension.getName();
                    }
                }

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
     * Only event, admin and name are written; id, timestamp, session, count, type and hash are
     * left out.
     */
    public String serialize() {
        on.n jsonObject = new on.n();

        jsonObject.D("event", "chat_event_group_created");

        jsonObject.D("admin", admin);

        jsonObject.D("name", name);

        String serialized = App.getInstance().jsonMapper.u(jsonObject);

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
        return "GroupCreatedEvent{" +
                "name='" + name + '\'' +
                ", participantCount=" + participantCount +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
