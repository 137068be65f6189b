package com.zenvavan.glocomgo.roomdb;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import com.zenvavan.glocomgo.App;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * The concrete methods here combine the abstract queries with other DAOs reached through
 * App.getInstance().roomDb.
 */
public abstract class MessageDao {

    public abstract List<ChatWithRelations> getAllMessages();

    public abstract Flow<List<ChatWithRelations>> observeMessages();

    public abstract LiveData<List<ChatWithRelations>> observeAllMessages();

    public abstract List<Chat> getAllSessions();

    public abstract long insertSession(Chat session);

    public abstract Chat getSessionByRemote(String remote);

    public abstract Chat getSession(String sessionId);

    public abstract Chat getSessionBySessionAndRemote(String sessionId, String remote);

    public abstract int updateSession(Chat session);

    public abstract void setWidgetSelected(Long id, boolean selected);

    public abstract void updateSessionMuted(String sessionId, boolean mute);

    public abstract int deleteChat(String sessionId);

    public abstract void deleteAllMessages();

    public abstract void deleteAllChats();

    public abstract void deleteMessageById(long id);

    public abstract Chat getFirstSession();

    public abstract void updateLastSeenTimestamp(String sessionId, long timestamp);

    public abstract void updateMessageStatus(String uid, String status);

    public abstract void updateChatIcon(String sessionId, String chatIcon);

    public abstract void updateMessageInfo(String uid, String info, String fileInfoJson);

    public abstract int patchMessage(String chatId, String sessionId);

    public abstract int refreshSessionLastMessage(long chatId, String messageUid);

    public abstract int deleteMessage(String sessionId, String uid);

    public abstract void updateMessageUid(String new_uid, String old_uid);

    public abstract void updateMessageSender(long id, String sender);

    public void deleteChatIfMatches(String sessionId, String expectedRemote) {
        Chat s = getSession(sessionId);
        // Does nothing when no record exists for the session.
        if (s == null) return;

        // Delete only if the stored record belongs to the expected remote
        if (s.remoteUser.equals(expectedRemote)) {
            // s.remoteUser must not be null. A null expectedRemote never matches, so nothing is
            // deleted.
            deleteChat(sessionId);
        }
    }


    /**
     * Inserts the message if no row matches its uid, chatId and sessionId. Otherwise it replaces
     * the row only when the incoming message is strictly newer. For example, with 1000 stored, an
     * incoming 1000 changes nothing and an incoming 1001 updates the row. Every write is followed
     * by refreshSessionLastMessage, so the chat points at m.uid.
     */
    public void upsertMessage(@NonNull ChatLastMessage m,
                              long chatId,
                              @NonNull String sessionId) {

        ChatLastMessage existing = App.getInstance().roomDb.getChatLastMessageDao().getByUid(m.uid);
        if (existing == null) {
            // new row → INSERT
            App.getInstance().roomDb.getChatLastMessageDao().insert(m);
            refreshSessionLastMessage(chatId, m.uid);
        } else {
            // newer wins
            if (m.sentTimestamp > existing.sentTimestamp) {
                // Keep the stored row id so the existing row is updated
                m.id = existing.id;
                App.getInstance().roomDb.getChatLastMessageDao().update(m);
                refreshSessionLastMessage(chatId, m.uid);
            }
        }
    }

    public void upsertMessageFrom(
            @NonNull ChatLastMessage msg,
            @NonNull Chat session) {
        // Takes chatId and sessionId from the given Chat.
        upsertMessage(msg, session.chatId, session.sessionId);
    }



    public abstract void updateSessionTimestamp(String sessionId, long timestamp);


    /**
     * The mute value is stored in s.markedUnread. The row is written only when that value changes,
     * so repeated calls cost no update.
     */
    public void setSessionMuted(String sessionId, boolean mute) {
        Chat s = getSession(sessionId);
        if (s == null) return;

        if (s.markedUnread != mute) {
            s.markedUnread = mute;
            updateSession(s);
        }
    }

    public abstract void updateChat(String sessionId);

    public abstract DataSource.Factory<Integer, ChatWithRelations> pageMessagesByChat(String query);

    public abstract DataSource.Factory<Integer, ChatWithRelations> pageAllMessages();

    public abstract DataSource.Factory<Integer, ChatWithRelations> pageMessagesBySession(String sessionId);

    public abstract DataSource.Factory<Integer, ChatWithRelations> pageChatMessages(String sessionId);

    public abstract DataSource.Factory<Integer, ChatWithRelations> pageFileMessages();

    public abstract DataSource.Factory<Integer, ChatWithRelations> pageMessagesByQuery(String query);

    public abstract DataSource.Factory<Integer, ChatWithRelations> pageUnreadMessages();

    public abstract LiveData<List<ChatWithRelations>> observeLatestMessages();

    public abstract LiveData<ChatListItem> observeChatSummary(long chatId);

    public abstract ChatListItem getChatSummary(long chatId);

    public abstract LiveData<Chat> observeSession(String sessionId);

    public abstract List<ChatMessage> getParticipants(Integer chatId);

    public abstract ChatWithRelations getMessageById(Long msgId);


    public abstract int getChatCount();

    public abstract int countChatMessages(long chatId);


    public abstract int countMessagesInChat(long chatId);

    public abstract int countUnreadMessagesInChat(long chatId);


    public abstract LiveData<Integer> observeUnreadCount();

    public abstract int incrementUnread(long chatId);

    /** The page size of the paged chat and message lists. */
    public static final int PAGE_SIZE = 20;

    public abstract Chat findByChatId(long chatId);

    public abstract LiveData<Chat> findLiveByRemote(String remote);

    /** The pinned chats, most recently pinned first. */
    public abstract LiveData<List<ChatWithRelations>> getPinnedChats();

    public abstract List<ChatWithRelations> findAllWidgetSelectedChats();

    public abstract Flow<List<ChatWithRelations>> findAllWidgetSelectedChatsFlow();

    /** Clears the widget selection of every chat. */
    public abstract void clearWidgetSelection();

    public abstract void setAdmin(String sessionId, String admin);

    public abstract void setName(String sessionId, String name);

    public abstract void setMarkedUnread(String sessionId, boolean markedUnread);

    public abstract void setPinnedMessage(String sessionId, String pinnedMsgEventUid);

    /**
     * The chat has been seen up to the given message: when that is its last message, no message
     * stays unread.
     */
    public abstract void setLastSeenMessage(String sessionId, String messageUid);

    /** Stores an event's new JSON and user in the chat's last message row of that uid. */
    public abstract void updateEvent(String uid, String json, String userId);

    /** A transformed standard group becomes a shared group. */
    public abstract void markTransformed(String sessionId);

    public Chat findBySessionId(String sessionId) {
        return getSession(sessionId);
    }

    public Chat getBySessionId(String sessionId) {
        return getSession(sessionId);
    }

    public Chat findBySessionAndRecipient(String sessionId, String remote) {
        return getSessionBySessionAndRemote(sessionId, remote);
    }

    public Chat findChatByRemoteUser(String remote) {
        return getSessionByRemote(remote);
    }

    public Chat findChatByUserId(String userId) {
        return getSessionByRemote(userId);
    }

    public Chat findByJid(String remote) {
        return getSessionByRemote(remote);
    }

    public long insert(Chat chat) {
        return insertSession(chat);
    }

    public int update(Chat chat) {
        return updateSession(chat);
    }

    public int getCount() {
        return getChatCount();
    }

    public LiveData<List<ChatWithRelations>> observeChats() {
        return observeAllMessages();
    }

    public DataSource.Factory<Integer, ChatWithRelations> findAll() {
        return pageAllMessages();
    }

    public DataSource.Factory<Integer, ChatWithRelations> findAllWithSessionIdByName(String searchCriteria) {
        return pageMessagesByChat(searchCriteria);
    }

    public void updateLastStamp(@NonNull ChatLastMessage m, long chatId, @NonNull String sessionId) {
        upsertMessage(m, chatId, sessionId);
    }

    public void deleteAll() {
        deleteAllChats();
    }

    public void updateLastMessage(@NonNull ChatLastMessage msg, @NonNull Chat session) {
        upsertMessageFrom(msg, session);
    }

    /** Sets the chat's unread count to its incoming messages not yet seen; deleted ones don't count. */
    public abstract void refreshUnreadCount(long chatId);

    /** One unread message fewer; the count never goes below zero. */
    public abstract void decrementUnreadCount(long chatId);

    /** Deletes the chat row with this row id. */
    public abstract void delete(long chatId);

    /** Marks the incoming messages of the chat (its own, not its threads') seen, and counts its unread messages again. */
    public abstract void markRead(String sessionId, long chatId);

    public int countUnread(long chatId) {
        return countUnreadMessagesInChat(chatId);
    }

    public int countMessages(long chatId) {
        return countMessagesInChat(chatId);
    }

    /** The session's last message row takes the sender of the chat's newest message. */
    public abstract void updateLastSender(long chatId, String sessionId);

    /**
     * Stores m as the chat's last message whatever the time of the one stored before, and points
     * the chat at it.
     */
    public void replaceLastMessage(@NonNull ChatLastMessage m, long chatId, @NonNull String sessionId) {
        App.getInstance().roomDb.getChatLastMessageDao().upsert(m);
        refreshSessionLastMessage(chatId, m.uid);
    }

    /** A null uid leaves the chat without a last message. */
    public void setLastMessageId(long chatId, String messageUid) {
        refreshSessionLastMessage(chatId, messageUid);
    }

    public void setMuted(String sessionId, boolean muted) {
        updateSessionMuted(sessionId, muted);
    }
}
