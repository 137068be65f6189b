package com.zenvavan.glocomgo.roomdb;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * These are operations on ChatModifiedMessagesFetchJob rows, found by session key, name or id. The
 * observe methods return LiveData.
 */
public interface ParticipantDao2 {
    void insert(ChatModifiedMessagesFetchJob job);

    LiveData<List<ChatModifiedMessagesFetchJob>> observeByKey(String sessionId);

    LiveData<List<ChatModifiedMessagesFetchJob>> observeByName(String name);

    ChatModifiedMessagesFetchJob getFirst();

    void deleteByName(String name);

    void deleteById(long id);

    void deleteByKey(String sessionId);

    void deleteAll();

    void delete(ChatModifiedMessagesFetchJob job);

    void update(ChatModifiedMessagesFetchJob job);

    // deleteByName removes a session's jobs and deleteByKey a thread's.
    default void deleteBySession(String sessionId) {
        deleteByName(sessionId);
    }

    default void deleteByThread(String threadId) {
        deleteByKey(threadId);
    }
}
