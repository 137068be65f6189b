/*
 * Access to group chat icons and the participants whose avatars make them up, keyed by session id;
 * the default methods compose or rename the abstract ones.
 */
package com.zenvavan.glocomgo.roomdb;

import java.util.List;

public interface ChatMessageStore {
    void deleteAllIcons();

    void markDirtyForUser(String userId);

    /**
     * Reads return app.util2.GroupChatIconParticipant, while inserts take this package's
     * GroupChatIconParticipant.
     */
    List<app.util2.GroupChatIconParticipant> getAvatarsForUsers(List<String> userIds);

    void deleteParticipants(String sessionId);

    void updateIcon(GroupChatIcon icon);

    int updateDirtyFlags(boolean isDirty, String sessionId, boolean reloadParticipants);

    void insertIcon(GroupChatIcon icon);

    List<app.util2.GroupChatIconParticipant> getParticipantAvatars(String sessionId);

    void insertParticipants(List<GroupChatIconParticipant> items);

    void deleteIcon(String sessionId);

    Chat getChatById(long id);

    default void insertIconWithParticipants(GroupChatIcon groupChatIcon, List<GroupChatIconParticipant> participants) {
        // The icon is inserted first, then its participants.
        insertIcon(groupChatIcon);
        insertParticipants(participants);
    }

    List<GroupChatIcon> getDirtyIcons();

    default void replaceParticipants(String sessionId, List<GroupChatIconParticipant> participants) {
        // The session's participants are deleted before the new list is inserted.
        deleteParticipants(sessionId);
        insertParticipants(participants);
    }

    GroupChatIcon getIconBySession(String sessionId);

    /** Removes a user from the participants of every group icon. */
    void deleteParticipant(String userId);

    default void delete(String sessionId) {
        deleteIcon(sessionId);
    }

    default GroupChatIcon getIcon(String sessionId) {
        return getIconBySession(sessionId);
    }

    default GroupChatIcon getBySessionId(String sessionId) {
        return getIconBySession(sessionId);
    }

    default List<app.util2.GroupChatIconParticipant> getParticipants(String sessionId) {
        return getParticipantAvatars(sessionId);
    }

    default List<app.util2.GroupChatIconParticipant> getParticipantsByIds(List<String> userIds) {
        return getAvatarsForUsers(userIds);
    }

    default int updateDirty(boolean isDirty, String sessionId, boolean reloadParticipants) {
        return updateDirtyFlags(isDirty, sessionId, reloadParticipants);
    }

    default void deleteAll() {
        deleteAllIcons();
    }
}
