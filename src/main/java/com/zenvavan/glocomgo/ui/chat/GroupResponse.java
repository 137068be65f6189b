package com.zenvavan.glocomgo.ui.chat;

/**
 * Group details of a session. The icon and participantsHash are left out of toString.
 */
public class GroupResponse {


    @pn.c_2("participant_count")
    private int participantCount;

    @pn.c_2("muted")
    private boolean muted;

    @pn.c_2("name")
    private String name;

    @pn.c_2("icon")
    private on.k_2 icon;

    @pn.c_2("admin")
    private String admin;

    @pn.c_2("active")
    private boolean active;

    @pn.c_2("group_type")
    private String groupType;

    @pn.c_2("participants_hash")
    private String participantsHash;

    public String getAdmin() {
        return admin;
    }

    public String getGroupType() {
        return groupType;
    }

    public on.k_2 getIcon() {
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
        // active is printed in quotes even though it is a boolean.
        return "GroupResponse{" +
                "participantCount=" + participantCount +
                ", muted=" + muted +
                ", name='" + name + '\'' +
                ", admin='" + admin + '\'' +
                ", active='" + active + '\'' +
                ", groupType='" + groupType + '\'' +
                '}';
    }
}
