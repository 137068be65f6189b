package com.zenvavan.glocomgo.roomdb;

import java.util.List;

public interface ChatLastMessageDao {

    ChatLastMessage getByUid(String uid);

    ChatLastMessage getLatestBySessionId(String sessionId);

    /**
     * sender narrows the match, since one session can hold more than one message with the same
     * timestamp.
     */
    ChatLastMessage getBySessionAndTimestamp(String sessionId, long timestamp, String sender);

    int countBySessionId(String sessionId);

    int deleteByUids(List<String> uids);

    int deleteByChatId(String chatId);

    long insert(ChatLastMessage message);

    int update(ChatLastMessage message);

    int updateStatusByUid(String uid, String status);

    int updateStatusBySession(String sessionId, String status);

    int countByStatus(String status);

    /**
     * isOutgoing is passed as a String, not a boolean.
     */
    int countBySessionAndStatus(String sessionId, String status, String isOutgoing);

    int countSince(String sessionId, long timestamp);

    int countByUidAndStatus(String uid, String status);

    int markDeletedByIds(long[] ids, String sessionId);

    int countUndeleted(String sessionId);

    void deleteAll();

    void deleteOlderThan(long cutoff);

    void deleteBySessionId(String sessionId);

    /** Empties a deleted message's row, as ChatMessageDao.markDeleted does for the message. */
    void clearMessage(String uid);

    void deleteByChat(long chatId);

    /** Gives the row of that uid the message's new time. */
    int updateTimestamp(String uid, long timestamp);

    /** The row of a failed message shows it failed, as ChatMessageDao.markFailed marks the message. */
    default void markFailed(String uid) {
        updateStatusByUid(uid, "failed");
    }

    default void markSeen(String uid) {
        updateStatusByUid(uid, "seen");
    }

    default void deleteByMessageId(String uid) {
        deleteByUids(java.util.Collections.singletonList(uid));
    }

    default ChatLastMessage findById(String uid) {
        return getByUid(uid);
    }

    default ChatLastMessage findBySession(String sessionId) {
        return getLatestBySessionId(sessionId);
    }

    /** A thread's last message rows carry the thread id as their session id. */
    default ChatLastMessage findLastByThread(String threadId) {
        return getLatestBySessionId(threadId);
    }

    default void deleteBySession(String sessionId) {
        deleteBySessionId(sessionId);
    }

    default void deleteByThread(String threadId) {
        deleteBySessionId(threadId);
    }

    default int updateStatus(String uid, String status) {
        return updateStatusByUid(uid, status);
    }

    /** Inserts the row, or updates the stored row of the same uid. */
    default void upsert(ChatLastMessage message) {
        ChatLastMessage existing = getByUid(message.uid);
        if (existing == null) {
            insert(message);
        }
        else {
            message.id = existing.id;
            update(message);
        }
    }
}
