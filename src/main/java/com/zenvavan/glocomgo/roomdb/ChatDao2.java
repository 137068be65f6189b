/*
 * Declares chat and participant queries as abstract methods and adds a few concrete ones on top of
 * them. Each concrete method works only by calling the abstract ones. Participant rows are read as
 * lists, or observed as LiveData and mapped into ChatParticipantRelation values. Messages come
 * either as paged DataSource factories or as an observed list.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.DataSource;

import java.util.List;

import message.MessageEntity;

public abstract class ChatDao2 {

    public abstract long insertChat(String sessionId, String extensionId);

    /**
     * True when countBySessionId returns more than zero, so a count of 0 gives false and a count
     * of 3 gives true.
     */
    public boolean sessionExists(String sessionId) {
        long count = countBySessionId(sessionId);
        return count > 0;
    }

    public abstract long insertParticipant(ChatParticipant chatParticipant);

    public abstract List<ParticipantWithExtension> getParticipants(long sessionId);


    public abstract List<ParticipantWithExtension> getChatsWithParticipants(long ownerId);

    public abstract void deleteAll();

    public abstract List<String> getUserIds(long chatId);

    public abstract long countBySessionId(String sessionId);

    public abstract void deleteBySessionAndUser(String sessionId, String userId);

    public abstract void deleteBySessionId(String sessionId);


    public abstract DataSource.Factory<Integer, MessageEntity> getMessagesPaged(long chatId, String extension);

    public abstract DataSource.Factory<Integer, MessageEntity> getMessagesPagedFiltered(long chatId, String query, String extension);

    public abstract LiveData<List<MessageEntity>> observeMessages(long chatId, String query, String extension);

    /**
     * Runs fromRows on each list that observeParticipantRows emits, so the result updates whenever
     * the underlying rows change.
     */
    public LiveData<List<ChatParticipantRelation>> observeParticipants(long chatId) {
        return Transformations.map(observeParticipantRows(chatId), ChatParticipantRelation::fromRows);
    }

    /** The chat's participant rows, each with its extension. */
    public abstract LiveData<List<ParticipantWithExtension>> observeParticipantRows(long chatId);

    /** The row id of a session's participant, or 0 when there is none. */
    public abstract long findId(String sessionId, String userId);

    /**
     * Alias kept alongside insertParticipant; returns whatever id insertParticipant returns.
     */
    public long insert(ChatParticipant chatParticipant) {
        return insertParticipant(chatParticipant);
    }

    public void delete(String sessionId, String userId) {
        deleteBySessionAndUser(sessionId, userId);
    }

    public void deleteBySession(String sessionId) {
        deleteBySessionId(sessionId);
    }

    /**
     * Goes through sessionExists, so it answers the same row-count test for the session.
     */
    public boolean hasParticipants(String sessionId) {
        return sessionExists(sessionId);
    }

    /**
     * Passes chatId straight to getParticipants with no other work.
     */
    public List<ParticipantWithExtension> getSessionParticipantsById(long chatId) {
        return getParticipants(chatId);
    }
}
