/*
 * Gson-mapped group details nested in a session response: counts, flags, name, icon, admin, type
 * and a participants hash, each read through a plain getter. Missing keys leave strings null, the
 * count 0 and the flags false.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class GroupResponse {


    /**
     * A missing count reads as 0, the same as an empty group.
     */
    @SerializedName("participant_count")
    private int participantCount;

    @SerializedName("muted")
    private boolean muted;

    @SerializedName("name")
    private String name;

    /**
     * Held as a raw JsonElement, so whatever JSON value the server sends here is accepted and left
     * for the caller to interpret.
     */
    @SerializedName("icon")
    private JsonElement icon;

    @SerializedName("admin")
    private String admin;

    @SerializedName("active")
    private boolean active;

    /** A closed group takes no new messages; absent (false) when the server sends none. */
    @SerializedName("closed")
    private boolean closed;

    @SerializedName("group_type")
    private String groupType;

    /**
     * Stored as sent; nothing here computes or checks it.
     */
    @SerializedName("participants_hash")
    private String participantsHash;

    public String getAdmin() {
        return admin;
    }

    public String getGroupType() {
        return groupType;
    }

    public JsonElement getIcon() {
        return icon;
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

    public boolean isActive() {
        return active;
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public String toString() {
        return "GroupResponse{" +
                "participantCount=" + participantCount +
                ", muted=" + muted +
                ", name='" + name + '\'' +
                ", admin='" + admin + '\'' +
                ", active='" + active + '\'' +
                ", groupType='" + groupType + '\'' +
                '}';
    }

    public boolean isClosed() {
        return closed;
    }
}
