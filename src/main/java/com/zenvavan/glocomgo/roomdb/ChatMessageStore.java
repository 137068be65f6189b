package com.zenvavan.glocomgo.roomdb;

import util.UserAvatar;

import java.util.List;

public interface ChatMessageStore {
    void deleteAll();

    void deleteSession(String sessionId);

    List<UserAvatar> getAvatarsByUids(List<String> uids);

    void clearParticipants(String sessionId);

    void updateGroupChatIcon(GroupChatIcon groupChatIcon);

    int updateChatFlags(boolean isOutgoing, String senderUid, boolean wasOutgoing);

    void insertGroupChatIcon(GroupChatIcon groupChatIcon);

    List<UserAvatar> getAvatarsForSession(String sessionId);

    void insertParticipants(List<GroupChatIconParticipant> items);

    void deleteIconBySession(String sessionId);

    Chat getChatById(long id);

    /**
     * The icon is inserted before its participants.
     */
    default void upsertIconWithParticipants(GroupChatIcon groupChatIcon, List<GroupChatIconParticipant> participants) {
        insertGroupChatIcon(groupChatIcon);
        insertParticipants(participants);
    }

    List<GroupChatIcon> getAllIcons();

    /**
     * Existing participants are cleared first, so the session ends with exactly the given list. An
     * empty list leaves it with none.
     */
    default void replaceParticipants(String sessionId, List<GroupChatIconParticipant> participants) {
        clearParticipants(sessionId);
        insertParticipants(participants);
    }

    GroupChatIcon getIconBySession(String sessionId);
}
