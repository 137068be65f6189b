/*
 * Message table access: the abstract methods are single queries and writes, and the concrete
 * methods compose them into read marking, reaction updates, unread counts, upserts and file
 * transfer changes, or forward them under other names. A message with an empty threadId belongs to
 * its chat, otherwise to its thread, and the read and count helpers choose the chat or thread
 * query by that rule. Several helpers take a row id, look the message up, and then write by its
 * uid, doing nothing when no row has that id.
 */
package com.zenvavan.glocomgo.roomdb;

import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ReactionsView;

import app.util.ChatMessageReaction.ReactionType;

import java.util.List;

abstract public class ChatMessageDao {
    /**
     * Static and public, so one value is shared by every instance.
     */
    public static int pageSize = 20;

    // changes the reaction count of a message by the given action
    private void applyReactionCountChange(ReactionType action, String uid) {
        // NEW adds one, DELETE removes one, and any other action leaves the count as it is.
        switch (action) {
            case DELETE:
                adjustReactionCount(-1, uid);
                break;
            case NEW:
                adjustReactionCount(1, uid);
                break;
            default:
                break;
        }
    }

    public void readMessage(String uid) {
        App.getInstance();
        // Reads through the app's shared database object rather than this instance.
        ChatMessage2 msg = App.roomDb.getMessageDao().findByUid(uid);
        App.getInstance();
        // The chat summary is set to seen by uid even when the message itself is not found.
        App.roomDb.getChatLastMessageDao().updateStatusByUid(uid, "seen");

        if (msg != null) {
            // An empty threadId means a chat message, so the chat is marked seen up to this
            // message's time; otherwise only its thread is.
            if (TextUtils.isEmpty(msg.threadId)) {
                markChatSeenUpTo(msg.chatId, msg.sentTimestamp);
            } else {
                markThreadSeenUpTo(msg.threadId, msg.sentTimestamp);
            }
        }
    }

    public void applyReaction(int reaction, ReactionType action, String uid) {
        // A DELETE with the NONE code clears every reaction of the message and skips the count
        // change.
        if (reaction == ReactionsView.ReactionType.NONE.getCode() && action == ReactionType.DELETE) {
            clearReactions(uid);
            return;
        }
        // Otherwise the reaction becomes the last one and the count moves: NEW adds 1, DELETE
        // subtracts 1.
        setLastReaction(reaction, uid);
        applyReactionCountChange(action, uid);
    }

    public void applyMyReaction(int reaction, ReactionType action, String uid) {
        ReactionsView.ReactionType none = ReactionsView.ReactionType.NONE;
        if (reaction == none.getCode() && action == ReactionType.DELETE) {
            clearReactions(uid);
            return;
        }
        // Removing one's own reaction stores NONE as myReaction while lastReaction still takes the
        // removed code; e.g. DELETE of code 3 gives myReaction NONE, lastReaction 3 and the count
        // minus 1.
        if (action.getCode() == ReactionType.DELETE.getCode()) {
            setMyReaction(none.getCode(), uid);
        } else {
            setMyReaction(reaction, uid);
        }
        setLastReaction(reaction, uid);
        applyReactionCountChange(action, uid);
    }

    // marks the chat as seen and returns the unread count of the same chat
    public int readUpToAndCount(long chatId) {
        // A chat with no messages gives 0.
        ChatMessage2 lastMessage = findLastByChat(chatId);
        if (lastMessage != null) {
            // The last message is looked up again by chat and time; if that misses, nothing is
            // marked and only the count is returned.
            ChatMessage2 msg = findByChatAndTs(lastMessage.chatId, lastMessage.sentTimestamp);
            if (msg == null) {
                return countUnreadBefore(lastMessage.chatId, lastMessage.sentTimestamp);
            }
            markChatSeenUpTo(chatId, msg.sentTimestamp);
            // The last message is read again after marking, and the count is taken at its time.
            ChatMessage2 last2 = findLastByChat(chatId);
            if (last2 != null) {
                return countUnreadBefore(last2.chatId, last2.sentTimestamp);
            }
        }
        return 0;
    }

    /**
     * Marks the thread as seen and returns the unread count of the same thread.
     */
    public int readThreadUpToAndCount(String threadId) {
        // Same steps as readUpToAndCount, for a thread: 0 when empty, only a count when the timed
        // lookup misses.
        ChatMessage2 lastMessage = findLastInThread(threadId);
        if (lastMessage != null) {
            ChatMessage2 msg = findThreadAt(lastMessage.threadId, lastMessage.sentTimestamp);
            if (msg == null) {
                return countUnreadThreadBefore(lastMessage.threadId, lastMessage.sentTimestamp);
            }
            updateThreadSeen(lastMessage.threadId, msg.sentTimestamp);
            ChatMessage2 last = findLastInThread(threadId);
            if (last != null) {
                return countUnreadThreadBefore(last.threadId, last.sentTimestamp);
            }
        }
        return 0;
    }

    public int countUnreadAfter(String uid) {
        // Counts at the message's own time in its chat or, with a threadId, in its thread; an
        // unknown uid gives 0.
        ChatMessage2 msg = findByUid(uid);
        if (msg != null) {
            if (TextUtils.isEmpty(msg.threadId)) {
                return countUnreadBefore(msg.chatId, msg.sentTimestamp);
            }
            return countUnreadThreadBefore(msg.threadId, msg.sentTimestamp);
        }
        return 0;
    }

    /**
     * Inserts the messages, or updates the stored ones by uid when they already exist.
     * Returns the number of inserted or updated messages.
     */
    public int upsertAll(final List<ChatMessage2> incoming) {
        int upserted = 0;
        for (ChatMessage2 m : incoming) {
            // A positive id means a new row; otherwise nothing was inserted and the stored row is
            // updated instead.
            long newId = insertIgnore(m);
            if (newId > 0) {
                upserted++;
                continue;
            }

            // If no row has this uid either, the message is neither stored nor counted.
            ChatMessage2 existing = findByUid(m.uid);
            if (existing != null) {
                // Only these fields are copied; chatId, sessionId, sender, type, subtype,
                // messageInfo, local file path and transfer status keep their stored values.
                existing.status = m.status;
                existing.body = m.body;
                existing.deleted = m.deleted;
                existing.sentTimestamp = m.sentTimestamp;
                // An updated row is set not dirty, while a newly inserted row keeps the incoming
                // flag.
                existing.dirty = false;
                existing.replyMessageId = m.replyMessageId;
                existing.reactionCount = m.reactionCount;
                existing.lastReaction = m.lastReaction;
                existing.myReaction = m.myReaction;
                existing.threadId = m.threadId;
                existing.pendingSync = m.pendingSync;

                // Counted only when the update reports a changed row; e.g. two new messages and
                // one updated give 3.
                int rows = update(existing);
                if (rows > 0) {
                    upserted++;
                }
            }
        }

        return upserted;
    }

    public abstract ChatMessage2 findLastBySession(String sessionId);

    public abstract void updateStatusByUid(String uid, String newStatus);

    public abstract int countInChat(long chatId);

    public abstract int countInThread(String threadId);

    public abstract void updateSentTimestamp(String uid, long timestamp);

    public abstract ChatMessage2 findById(long id);

    public abstract void setFlagBySession(boolean dirty, String sessionId);

    public abstract ChatMessage2 findFirstBySession(String sessionId);

    public abstract void setLastReaction(int lastReaction, String uid);

    public abstract ChatMessage2 findPreviousInChat(long chatId, long timestamp);

    public abstract int updateBody(String uid, String body);

    public abstract ChatMessage2 findFirstInChat(long chatId);

    public abstract int updateUidAndStatus(String oldUid, String newUid, String status);

    public abstract ChatMessage2 findFirstInThread(String threadId);

    public abstract int updateLocalFilePath(String uid, String localFilePath);

    public abstract List<ChatMessage2> getByIds(long[] ids);

    public abstract int updateThreadId(String uid, String threadId);

    public abstract List<ChatMessage2> getAll();

    public abstract void setMyReaction(int newReaction, String uid);

    public abstract List<ChatMessage2> getUnsent();

    public abstract List<ChatMessage2> getPending();

    public abstract int countUnreadBefore(long chatId, long timestamp);

    public abstract int countUnreadThreadBefore(String threadId, long timestamp);

    public abstract int deleteByIds(long[] ids);

    public abstract int markDeletedByIds(long[] ids);

    public abstract int countBySessionSince(String sessionId, long timestamp);

    public abstract int countByThreadSince(String threadId, long timestamp);

    public abstract long insertIgnore(ChatMessage2 msg);

    public abstract long insert(ChatMessage2 msg);

    protected abstract void markChatSeenUpTo(long chatId, long timestamp);

    protected abstract void markThreadSeenUpTo(String threadId, long timestamp);

    public abstract void adjustReactionCount(int value, String uid);

    protected abstract void updateThreadSeen(String threadId, long timestamp);

    public abstract void clearReactions(String uid);

    public abstract int countBySessionId(String sessionId);

    public abstract void deleteAll();

    public abstract int countUnreadBySession(String sessionId);

    public abstract void deleteBySession(String sessionId);

    public abstract long getMaxTimestampInChat(long chatId);

    public abstract void deleteByChatId(long chatId);

    public abstract long getMaxTimestamp(String sessionId);

    public abstract void deleteByUid(String uid);

    public abstract int countInRange(String sessionId, long timestamp);

    public abstract void deleteThread(String threadId);

    public abstract androidx.paging.DataSource.Factory<Integer, ChatMessage2> getPagedBySession(String sessionId);

    public abstract androidx.paging.DataSource.Factory<Integer, ChatMessageAndExtension> getPagedWithExtension(long chatId);

    public abstract androidx.paging.DataSource.Factory<Integer, ChatMessage2> getPagedByThreadAndSession(String threadId, String sessionId);

    public abstract ChatMessage2 findByUid(String uid);

    /** The message with the given server id (uid), as the chat manager looks messages up. */
    public ChatMessage2 findById(String uid) {
        // A String argument resolves here and goes by uid; a long argument resolves to the
        // abstract row-id lookup.
        return findByUid(uid);
    }

    public abstract int markSessionRead(String sessionId);

    public abstract ChatMessage2 findFirstUnreadInChat(long chatId);

    public abstract int markThreadRead(String threadId);

    public abstract List<ChatMessage2> getByChatIds(long[] chatIds);

    public abstract int markThreadDeleted(String threadId);

    public abstract List<ChatMessage2> getInChatSince(long chatId, long timestamp);

    public abstract int markDirtyBySession(String sessionId);

    public abstract int count();

    public abstract int countUnreadInThread(String threadId);

    public abstract ChatMessage2 findPreviousInThread(String threadId, long timestamp);

    public abstract int updateSessionChat(String sessionId, long chatId, boolean dirty);

    public abstract ChatMessage2 findLastOutgoingInChat(long chatId);

    public abstract void markDeleted(String uid);

    public abstract ChatMessage2 findLastOutgoingInThread(String threadId);

    public abstract int updateMessageInfo(String uid, String messageInfo);

    public abstract ChatMessage2 findLastIncomingInChat(long chatId);

    public abstract int markSessionDeleted(String sessionId);

    public abstract ChatMessage2 findLastIncomingInThread(String threadId);

    public abstract int updateFileTransferStatus(String uid, int status);

    public abstract ChatMessage2 findLastByChat(long chatId);

    public abstract int updateChatId(long oldChatId, long newChatId);

    public abstract ChatMessage2 findLastInThread(String threadId);

    public abstract int countInChatSince(long chatId, long timestamp);

    public abstract int countUnreadInChat(long chatId);

    public abstract int softDeleteMany(List<String> uids);

    public abstract int countWithUid(String uid);

    public abstract int countBeforeInSession(String sessionId, long timestamp);

    public abstract ChatMessage2 findByChatAndTs(long chatId, long timestamp);

    public abstract int updateChatIdByUid(String uid, long chatId);

    public abstract ChatMessage2 findThreadAt(String threadId, long timestamp);

    public abstract int setStatus(String uid, String status);

    public abstract ChatMessage2 findByRowId(long rowId);

    public abstract int updateByIds(long[] ids, String newStatus);

    public abstract ChatMessage2 findFirstUnreadInThread(String threadId);

    public abstract int update(ChatMessage2 msg);

    // Further queries and writes on the message table.

    public abstract void updateDraft(String body, String threadId);

    public abstract int getLatestMessageIdInChat(long chatId);

    public abstract int getLatestMessageIdInThread(String threadId);

    public abstract void updateFileName(String fileName, long id);

    public abstract ChatMessage2 findLastSentBeforeInChat(long chatId, long cutoff);

    public abstract List<ChatMessage2> getMessagesByIds(long[] ids);

    public abstract List<ChatMessage2> getFileMessages();

    public abstract int countMessagesByIds(long[] ids);

    public abstract int countSendingByIds(long[] messageIds);

    public abstract int deleteByMessageId(String messageId);

    public abstract int deleteByThreadId(String threadId);

    public abstract long getFirstTimestampInChat(long chatId);

    public abstract long getFirstTimestampInThread(String threadId);

    public abstract androidx.paging.DataSource.Factory<Integer, ChatMessage2> getFileMessagesInSession(String sessionId);

    public abstract androidx.paging.DataSource.Factory<Integer, ChatMessage2> findFileMessagesPaged(String sessionId, String query);

    public abstract int markScheduled(String uid);

    public abstract List<ChatMessage2> getPendingMessages(long sendingBefore, long scheduledBefore);

    public abstract int countPendingFiles();

    public abstract ChatMessage2 getFirstDirtyInChat(long chatId);

    public abstract ChatMessage2 getLatestMessage(String sessionId, long timestamp);

    public abstract ChatMessage2 getFirstDirtyInThread(String threadId);

    public abstract int markDeliveredBefore(long chatId, long beforeTs);

    public abstract int markSeenBefore(long chatId, long beforeTs);

    public abstract int findFirstUnseenIncomingIdByChatId(long chatId);

    public abstract int markDeliveredByUids(List<String> uids);

    public abstract int findFirstUnseenIncomingIdByThreadId(String threadId);

    public abstract int updateLocalFilePath(String path, long msgId);

    public abstract ChatMessage2 getLastSeenAfter(long chatId, long timestamp);

    public abstract int deleteBefore(String threadId, long time);

    public abstract ChatMessage2 getLastSeenInThread(String threadId, long timestamp);

    public abstract int updateBodyByIds(long[] ids, String body);

    public abstract ChatMessage2 getLatestDirectIncoming(String sessionId);

    /** Sets a message failed, with its file transfer failed too. */
    public abstract void markFailed(String uid);

    /** Counts the unread incoming messages of a session sent after the given time. */
    public abstract int countUnreadInSession(String sessionId, long since);

    /** The text messages still sending or scheduled, oldest first. */
    public abstract List<ChatMessage2> findUnsentText();

    /** The file and voice messages still sending or scheduled, oldest first. */
    public abstract List<ChatMessage2> findUnsentFiles();

    /** Stores an event message's new JSON body and the user the event names. */
    public abstract void updateEvent(String uid, String json, String userId);

    /** Flags, or unflags, the chat message that a thread starts from. */
    public abstract void setHasThread(boolean hasThread, String threadId);

    public void clearMessage(String uid) {
        // Goes through markDeleted, not deleteByUid.
        markDeleted(uid);
    }

    public int countAllInChat(long chatId) {
        return countInChat(chatId);
    }

    public int countAllInThread(String threadId) {
        return countInThread(threadId);
    }

    public int countThreadMessages(String threadId) {
        return countInThread(threadId);
    }

    public int countByIds(long[] ids) {
        return countMessagesByIds(ids);
    }

    public int countFilesBeingSent() {
        return countPendingFiles();
    }

    public void deleteById(String uid) {
        deleteByUid(uid);
    }

    public void deleteMessage(String uid) {
        deleteByUid(uid);
    }

    public int deleteByThread(String threadId) {
        return deleteByThreadId(threadId);
    }

    public void deleteChat(String sessionId) {
        deleteBySession(sessionId);
    }

    public void deleteBySessionId(String sessionId) {
        deleteBySession(sessionId);
    }

    public List<ChatMessage2> findByIds(long[] ids) {
        return getByIds(ids);
    }

    public ChatMessage2 findByThreadKey(String threadId) {
        // Returns the thread's last message, not a thread record.
        return findLastInThread(threadId);
    }

    public ChatMessage2 findLastInChat(long chatId) {
        return findLastByChat(chatId);
    }

    public androidx.paging.DataSource.Factory<Integer, ChatMessageAndExtension> pagedByChat(long chatId) {
        return getPagedWithExtension(chatId);
    }

    /** A fetch starts from the oldest message not yet synced. */
    public ChatMessage2 findFetchAnchorInChat(long chatId) {
        return getFirstDirtyInChat(chatId);
    }

    public ChatMessage2 findFetchAnchorInThread(String threadId) {
        return getFirstDirtyInThread(threadId);
    }

    /** Without such a message, a fetch starts from the oldest message. */
    public ChatMessage2 findPendingAnchorInChat(long chatId) {
        return findFirstInChat(chatId);
    }

    public ChatMessage2 findPendingAnchorInThread(String threadId) {
        return findFirstInThread(threadId);
    }

    public List<ChatMessage2> findStale(long sendingBefore, long scheduledBefore) {
        // The two cutoffs go to getPendingMessages in the same order.
        return getPendingMessages(sendingBefore, scheduledBefore);
    }

    public ChatMessage2 getByGuid(String uid) {
        return findByUid(uid);
    }

    public ChatMessage2 getByMsgId(String uid) {
        return findByUid(uid);
    }

    /** The message with the given row id, as the media preview looks it up. */
    public ChatMessage2 getById(long id) {
        // A long goes by row id; the String overload below goes by uid.
        return findById(id);
    }

    public ChatMessage2 getById(String uid) {
        return findByUid(uid);
    }

    public ChatMessage2 getMessageById(String uid) {
        return findByUid(uid);
    }

    public int insertAll(List<ChatMessage2> messages) {
        // Upserts, so the count includes updated rows as well as new ones.
        return upsertAll(messages);
    }

    public long insertIfAbsent(ChatMessage2 message) {
        return insertIgnore(message);
    }

    public long insertOrReplace(ChatMessage2 message) {
        return insert(message);
    }

    public void save(ChatMessage2 message) {
        // One message through upsertAll: an existing uid is updated and set not dirty.
        upsertAll(java.util.Collections.singletonList(message));
    }

    public void markSeenUntil(String uid) {
        // Marks seen up to the message's time in its chat or thread.
        readMessage(uid);
    }

    /** A message the server accepted leaves the pending states. */
    public int removePending(String uid) {
        return setStatus(uid, "sent");
    }

    public int updateStatus(String uid, String status) {
        return setStatus(uid, status);
    }

    public void unpinMessages(String uid, String json, String userId) {
        updateEvent(uid, json, userId);
    }

    public androidx.lifecycle.LiveData<ChatListItem> observeChatSummary(long chatId) {
        // Delegates to the chat DAO and reads nothing from the message table.
        return App.getInstance().roomDb.getChatDao().observeChatSummary(chatId);
    }

    public androidx.paging.DataSource.Factory<Integer, ChatMessage2> retrieveChatMessages(String sessionId) {
        return getFileMessagesInSession(sessionId);
    }

    /** File messages whose file name contains the filter. */
    public androidx.paging.DataSource.Factory<Integer, ChatMessage2> retrieveChatMessagesFiltered(String sessionId, String filter) {
        // The filter is wrapped in percent signs, e.g. rep becomes %rep%, before it reaches the
        // paged file query.
        return findFileMessagesPaged(sessionId, "%" + filter + "%");
    }

    /** The newest message time in a thread, or 0 when it has none. */
    public abstract long getLastModifiedInThread(String threadId);

    public long getLastModifiedInChat(long chatId) {
        // Chat counterpart of getLastModifiedInThread, taken from the chat's maximum timestamp.
        return getMaxTimestampInChat(chatId);
    }

    public void applyOwnReaction(int reaction, ReactionType action, String uid) {
        applyMyReaction(reaction, action, uid);
    }

    public void deleteByChat(long chatId) {
        deleteByChatId(chatId);
    }

    /** The chat's newest message at or before the sync cursor's time; thread replies are left out. */
    public abstract ChatMessage2 findByCursor(String sessionId, long cursor);

    public ChatMessage2 findLastBefore(long chatId, long timestamp) {
        return findPreviousInChat(chatId, timestamp);
    }

    /** The newest message the server holds: sent, delivered or seen, not dirty and not deleted. */
    public ChatMessage2 findLastSyncedInChat(long chatId) {
        return findLastOutgoingInChat(chatId);
    }

    public ChatMessage2 findLastSyncedInThread(String threadId) {
        return findLastOutgoingInThread(threadId);
    }

    /** The thread's sent messages up to the time become delivered. */
    public abstract int markThreadDeliveredBefore(String threadId, long timestamp);

    public void markThreadSeenBefore(String threadId, long timestamp) {
        updateThreadSeen(threadId, timestamp);
    }

    public abstract void setText(String text, String uid);

    public void updateTimestamp(String uid, long timestamp) {
        updateSentTimestamp(uid, timestamp);
    }

    /** A message deleted on the server leaves the database. */
    public void remove(String uid) {
        deleteByUid(uid);
    }

    /** A file message being compressed or uploaded goes in progress, unless the server already has it. */
    public void markInProgress(String uid) {
        ChatMessage2 message = findByUid(uid);
        // A message already sent, delivered or seen is left alone, so a late progress call cannot
        // move it back to sending.
        if (message != null && !message.isSentStatus()) {
            setStatus(uid, "sending");
            // Transfer status 1 is the in-progress state.
            updateFileTransferStatus(uid, 1);
        }
    }

    public void setUploading(long id) {
        // The row id is turned into a uid; a missing row does nothing.
        ChatMessage2 message = findById(id);
        if (message != null) {
            markInProgress(message.uid);
        }
    }

    /** The local file (LocalFileInfo JSON) of a file message, after compression. */
    public int updateAttachment(String uid, String localFileInfoJson) {
        return updateMessageInfo(uid, localFileInfoJson);
    }

    /** The file server's answer to an upload becomes the body of the file message; the transfer ends. */
    public void updateResponseJson(long id, String responseJson) {
        ChatMessage2 message = findById(id);
        if (message != null) {
            // Only the body is written by this method.
            updateBody(message.uid, responseJson);
        }
    }

    public int updateResponseJsonByIds(long[] ids, String responseJson) {
        return updateBodyByIds(ids, responseJson);
    }

    /** The download of a message's file: 0 idle, 1 in progress, 2 failed. */
    public void updateDownloadState(long id, int state) {
        ChatMessage2 message = findById(id);
        if (message != null) {
            // A missing row id does nothing.
            updateFileTransferStatus(message.uid, state);
        }
    }

    /** The file is gone from the file server: its download ends failed. */
    public void markFileExpired(long id) {
        // 2 is the failed transfer state.
        updateDownloadState(id, 2);
    }

    /** The downloaded file; the transfer ends. */
    public void updateLocalPath(long id, String localPath) {
        ChatMessage2 message = findById(id);
        if (message != null) {
            updateLocalFilePath(message.uid, localPath);
        }
    }

    public long insertMessage(ChatMessage2 message) {
        return insert(message);
    }

    /** The chat's last message, as the chat DAO keeps it. */
    public void upsertMessageFrom(ChatLastMessage lastMessage, Chat chat) {
        // Writes through the shared chat DAO, not through this one.
        App.roomDb.getChatDao().upsertMessageFrom(lastMessage, chat);
    }
}
