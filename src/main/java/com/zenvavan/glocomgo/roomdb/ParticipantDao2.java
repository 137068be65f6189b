package com.zenvavan.glocomgo.roomdb;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * These are operations on ChatModifiedMessagesFetchJob rows, found by session, thread or id. The
 * observe methods return LiveData.
 */
public interface ParticipantDao2 {
    void insert(ChatModifiedMessagesFetchJob job);

    LiveData<List<ChatModifiedMessagesFetchJob>> observeByThread(String threadId);

    LiveData<List<ChatModifiedMessagesFetchJob>> observeBySession(String sessionId);

    ChatModifiedMessagesFetchJob getFirst();

    void deleteBySession(String sessionId);

    void deleteById(long id);

    void deleteByThread(String threadId);

    void deleteAll();

    void delete(ChatModifiedMessagesFetchJob job);

    void update(ChatModifiedMessagesFetchJob job);
}
