package com.zenvavan.glocomgo.roomdb;

import java.util.List;

public interface ChatMessageStore {
    void deleteAllIcons();

    void markDirtyForUser(String userId);

    List<app.util2.GroupChatIconParticipant> getAvatarsForUsers(List<String> userIds);

    void deleteParticipants(String sessionId);

    void updateIcon(GroupChatIcon icon);

    int updateDirtyFlags(boolean isDirty, String sessionId, boolean reloadParticipants);

    void insertIcon(GroupChatIcon icon);

    List<app.util2.GroupChatIconParticipant> getParticipantAvatars(String sessionId);

    void insertParticipants(List<GroupChatIconParticipant> items);

    void deleteIcon(String sessionId);

    Chat getChatById(long id);

    /**
     * The icon is inserted before its participants.
     */
    default void insertIconWithParticipants(GroupChatIcon groupChatIcon, List<GroupChatIconParticipant> participants) {
        insertIcon(groupChatIcon);
        insertParticipants(participants);
    }

    List<GroupChatIcon> getDirtyIcons();

    /**
     * Existing participants are cleared first, so the session ends with exactly the given list. An
     * empty list leaves it with none.
     */
    default void replaceParticipants(String sessionId, List<GroupChatIconParticipant> participants) {
        deleteParticipants(sessionId);
        insertParticipants(participants);
    }

    GroupChatIcon getIconBySession(String sessionId);
}
