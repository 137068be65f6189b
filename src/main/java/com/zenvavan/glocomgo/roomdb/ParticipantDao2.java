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

    void deleteBySession(String sessionId);

    void deleteById(long id);

    void deleteByThread(String threadId);

    void deleteAll();

    void delete(ChatModifiedMessagesFetchJob job);

    void update(ChatModifiedMessagesFetchJob job);
}
