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
}
