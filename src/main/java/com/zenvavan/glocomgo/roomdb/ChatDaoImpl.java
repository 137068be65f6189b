/*
 * Gives the chat screens their data access through hand-written SQL run by RoomQueries. Row
 * mappers turn cursors into Chat, ChatWithRelations and ChatMessage objects, and each DAO method
 * pairs one of them with a query, or runs an update or delete. Flow, LiveData and paging results
 * re-run their query whenever Room's invalidation tracker reports a write to a table in
 * CHAT_VIEW_TABLES or CHAT_TABLES. Chat rows are written column by column in the order of
 * CHAT_COLUMNS, which chatValues must follow. markRead chains into refreshUnreadCount, and the
 * chat summary methods cast the database to RoomDb to look up the extension.
 */
package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Reads and writes the chat table and its views (chat_sessions_view and the others that join each
 * chat with its extension and last message), plus the message rows the chat screens edit.
 */
public final class ChatDaoImpl extends MessageDao {
    /**
     * The tables the chat views read. Observers of a view query re-run when any of these three
     * tables changes, so a write to last_message or extensions refreshes the chat list as well.
     */
    private static final String[] CHAT_VIEW_TABLES = {"chat", "last_message", "extensions"};

    /**
     * Used by observers that read only the chat table, so writes to other tables do not re-run
     * them.
     */
    private static final String[] CHAT_TABLES = {"chat"};

    /**
     * The 22 writable chat columns, without _id. chatValues must list its values in exactly this
     * order, because insertSession and updateSession bind them by position. A new column has to be
     * added here and in chatValues together.
     */
    private static final String CHAT_COLUMNS = "`session_id`,`remote`,`type`,`admin`,`group_name`,`is_muted`,`unread`,`last_msg_id`,`last_delivered_msg_id`,`group_active`,`participant_count`,`typing_timestamp`,`pinned_timestamp`,`pinned_msg_event_uid`,`draft_message`,`draft_message_type`,`reply_draft_message_uid`,`marked_unread`,`group_type`,`widget_selected`,`chat_icon`,`participants_hash`";

    private final RoomDatabase __db;

    /**
     * Maps one chat row to a Chat. Integer flags are read with flag, and counts are read as longs
     * and narrowed to int.
     */
    static final RoomQueries.RowMapper<Chat> CHAT = cursor -> {
        final Chat chat = new Chat();
        chat.chatId = RoomQueries.number(cursor, "_id");
        chat.sessionId = RoomQueries.string(cursor, "session_id");
        chat.remoteUser = RoomQueries.string(cursor, "remote");
        chat.type = RoomQueries.string(cursor, "type");
        chat.admin = RoomQueries.string(cursor, "admin");
        chat.groupName = RoomQueries.string(cursor, "group_name");
        chat.muted = RoomQueries.flag(cursor, "is_muted");
        chat.unreadCount = (int) RoomQueries.number(cursor, "unread");
        chat.lastMsgId = RoomQueries.string(cursor, "last_msg_id");
        chat.lastDeliveredMsgId = RoomQueries.string(cursor, "last_delivered_msg_id");
        chat.groupActive = RoomQueries.flag(cursor, "group_active");
        chat.participantCount = (int) RoomQueries.number(cursor, "participant_count");
        chat.typingTimestamp = RoomQueries.number(cursor, "typing_timestamp");
        chat.pinnedTimestamp = RoomQueries.number(cursor, "pinned_timestamp");
        chat.pinnedMsgEventUid = RoomQueries.string(cursor, "pinned_msg_event_uid");
        chat.draft = RoomQueries.string(cursor, "draft_message");
        chat.draftMessageType = RoomQueries.string(cursor, "draft_message_type");
        chat.replyDraftMessageUid = RoomQueries.string(cursor, "reply_draft_message_uid");
        chat.markedUnread = RoomQueries.flag(cursor, "marked_unread");
        chat.groupType = RoomQueries.string(cursor, "group_type");
        // The group mode ("standard", "shared") that isShared and isStandardGroup read is the
        // stored group type.
        chat.chatMode = chat.groupType;
        chat.widgetSelected = RoomQueries.flag(cursor, "widget_selected");
        chat.chatIcon = RoomQueries.string(cursor, "chat_icon");
        chat.participantsHash = RoomQueries.string(cursor, "participants_hash");
        return chat;
    };

    /**
     * Reads a row of chat_sessions_view or of the views shaped like it; the columns a view lacks are
     * left at their defaults.
     */
    private static final RoomQueries.RowMapper<ChatWithRelations> CHAT_WITH_RELATIONS = cursor -> {
        final ChatWithRelations chat = new ChatWithRelations();
        chat.chatId = RoomQueries.number(cursor, "_id");
        chat.sessionId = RoomQueries.string(cursor, "session_id");
        chat.remote = RoomQueries.string(cursor, "remote");
        chat.type = RoomQueries.string(cursor, "type");
        chat.admin = RoomQueries.string(cursor, "admin");
        chat.groupName = RoomQueries.string(cursor, "group_name");
        chat.muted = (int) RoomQueries.number(cursor, "is_muted");
        chat.unread = (int) RoomQueries.number(cursor, "unread");
        chat.lastMsgId = RoomQueries.string(cursor, "last_msg_id");
        // Derived from the timestamp, so any positive pin time counts as pinned: 0 gives false,
        // and 1700 gives true.
        chat.pinned = RoomQueries.number(cursor, "pinned_timestamp") > 0;
        chat.markedAsUnread = RoomQueries.flag(cursor, "marked_unread");
        chat.remoteExtensionName = RoomQueries.string(cursor, "e_name");
        // The list shows the extension's name as the remote's name, so a chat without a matching
        // extension has a null remoteName.
        chat.remoteName = chat.remoteExtensionName;
        chat.remoteExtensionNumber = RoomQueries.string(cursor, "e_extension");
        chat.remoteExtensionAvatar = RoomQueries.string(cursor, "e_avatar");
        chat.archived = RoomQueries.flag(cursor, "e_archived");
        chat.lastMsgUid = RoomQueries.string(cursor, "lm_uid");
        chat.lastMsgBody = RoomQueries.string(cursor, "lm_body");
        chat.lastMsgIsOutgoing = RoomQueries.flag(cursor, "lm_is_outgoing");
        chat.lastMsgStatus = RoomQueries.string(cursor, "lm_status");
        chat.lastMsgSentTimestamp = RoomQueries.number(cursor, "lm_timestamp");
        chat.lastMsgSender = RoomQueries.string(cursor, "lm_from_user");
        chat.lastMsgInfo = RoomQueries.string(cursor, "lm_message_info");
        chat.lastMsgType = RoomQueries.string(cursor, "lm_type");
        chat.deleted = RoomQueries.flag(cursor, "lm_deleted");
        chat.lastMsgExtensionName = RoomQueries.string(cursor, "lme_name");
        // Runs only after every field is filled, so whatever it derives sees the whole row.
        chat.loadFileInfo();
        return chat;
    };

    /**
     * Builds a participant from a participant_extension_view row. A null session or user id
     * becomes an empty string, while the name and number may stay null.
     */
    private static final RoomQueries.RowMapper<ChatMessage> PARTICIPANT = cursor -> {
        final ChatMessage participant = new ChatMessage();
        participant.setId(RoomQueries.number(cursor, "_id"));
        participant.setSessionId(java.util.Objects.toString(RoomQueries.string(cursor, "session_id"), ""));
        participant.setParticipantId(java.util.Objects.toString(RoomQueries.string(cursor, "user_id"), ""));
        participant.setName(RoomQueries.string(cursor, "e_name"));
        participant.setPhoneNumber(RoomQueries.string(cursor, "e_extension"));
        return participant;
    };

    /**
     * The database that every query and update runs on. summary casts it to RoomDb, so the chat
     * summary methods need a RoomDb here.
     */
    public ChatDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    /**
     * No type converters are needed, because every value is bound and read as a plain column.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Positional values for CHAT_COLUMNS, 22 in the same order. insertSession puts the id in front
     * of them, and updateSession puts it after them.
     */
    private static Object[] chatValues(Chat chat) {
        return new Object[] {chat.sessionId, chat.remoteUser, chat.type, chat.admin, chat.groupName, chat.muted, chat.unreadCount,
                chat.lastMsgId, chat.lastDeliveredMsgId, chat.groupActive, chat.participantCount, chat.typingTimestamp,
                chat.pinnedTimestamp, chat.pinnedMsgEventUid, chat.draft, chat.draftMessageType, chat.replyDraftMessageUid,
                chat.markedUnread, chat.groupType, chat.widgetSelected, chat.chatIcon, chat.participantsHash};
    }

    /**
     * Pairs a chat with the extension of its remote user. A null chat gives null, and a chat with
     * no remote user gets a null extension without a lookup.
     */
    private ChatListItem summary(Chat chat) {
        if (chat == null) {
            return null;
        }
        final ChatListItem item = new ChatListItem();
        item.chat = chat;
        item.extension = chat.remoteUser == null ? null : ((RoomDb) __db).getExtensionDao().getByUserId(chat.remoteUser);
        return item;
    }

    @Override
    public List<ChatWithRelations> getAllMessages() {
        return RoomQueries.query(__db, CHAT_WITH_RELATIONS, "SELECT * FROM chat_sessions_view");
    }

    @Override
    public Flow<List<ChatWithRelations>> observeMessages() {
        // The Flow re-runs getAllMessages each time one of the view's tables changes. The false
        // means the query does not run inside a transaction.
        return CoroutinesRoom.createFlow(__db, false, CHAT_VIEW_TABLES, new Callable<List<ChatWithRelations>>() {
            @Override
            public List<ChatWithRelations> call() {
                return getAllMessages();
            }
        });
    }

    @Override
    public LiveData<List<ChatWithRelations>> observeAllMessages() {
        return RoomQueries.liveList(__db, CHAT_VIEW_TABLES, CHAT_WITH_RELATIONS, "SELECT * FROM chat_sessions_view");
    }

    @Override
    public List<Chat> getAllSessions() {
        return RoomQueries.query(__db, CHAT, "SELECT * FROM chat");
    }

    /**
     * Inserts the chat, or replaces the stored one with the same id, session or remote. Returns
     * the row id.
     */
    @Override
    public long insertSession(Chat session) {
        // Index 0 holds the id and indices 1 to 22 hold the column values, matching the column
        // list that the SQL puts after `_id`.
        final Object[] values = chatValues(session);
        final Object[] args = new Object[values.length + 1];
        args[0] = session.chatId;
        System.arraycopy(values, 0, args, 1, values.length);
        // nullif(?, 0) binds an id of 0 as NULL, which lets the database give a new chat its own
        // id instead of inserting a row with id 0.
        return RoomQueries.insert(__db, "INSERT OR REPLACE INTO `chat` (`_id`," + CHAT_COLUMNS
                + ") VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", args);
    }

    @Override
    public Chat getSessionByRemote(String remote) {
        return RoomQueries.queryOne(__db, CHAT, "SELECT * FROM chat WHERE remote = ?", remote);
    }

    @Override
    public Chat getSession(String sessionId) {
        return RoomQueries.queryOne(__db, CHAT, "SELECT * FROM chat WHERE session_id = ?", sessionId);
    }

    @Override
    public Chat getSessionBySessionAndRemote(String sessionId, String remote) {
        return RoomQueries.queryOne(__db, CHAT, "SELECT * FROM chat WHERE session_id = ? AND remote = ?", sessionId, remote);
    }

    @Override
    public int updateSession(Chat session) {
        // The column values fill the SET placeholders in order, and the id goes last for the WHERE
        // clause.
        final Object[] values = chatValues(session);
        final Object[] args = new Object[values.length + 1];
        System.arraycopy(values, 0, args, 0, values.length);
        args[values.length] = session.chatId;
        // The replace turns the column list into assignments: "`session_id`,`remote`" becomes
        // "`session_id` = ?,`remote`", and the appended " = ?" completes the last one. The result
        // is the number of rows changed, 0 when no chat has this id.
        return RoomQueries.update(__db, "UPDATE OR ABORT `chat` SET " + CHAT_COLUMNS.replace("`,`", "` = ?,`") + " = ? WHERE `_id` = ?", args);
    }

    @Override
    public void setWidgetSelected(Long id, boolean flag) {
        // The chat widget's selection of one chat, keyed by the chat's row id.
        RoomQueries.update(__db, "UPDATE chat SET widget_selected = ? WHERE _id = ?", flag, id);
    }

    @Override
    public void updateSessionMuted(String sessionId, boolean mute) {
        RoomQueries.update(__db, "UPDATE chat SET is_muted = ? WHERE session_id = ?", mute, sessionId);
    }

    @Override
    public int deleteChat(String sessionId) {
        // Removes the chat by session id and returns how many rows went. The delete method does
        // the same by row id.
        return RoomQueries.update(__db, "DELETE FROM chat WHERE session_id = ?", sessionId);
    }

    @Override
    public void deleteAllMessages() {
        RoomQueries.update(__db, "DELETE FROM message");
    }

    @Override
    public void deleteAllChats() {
        RoomQueries.update(__db, "DELETE FROM chat");
    }

    @Override
    public void deleteMessageById(long id) {
        RoomQueries.update(__db, "DELETE FROM message WHERE _id = ?", id);
    }

    @Override
    public Chat getFirstSession() {
        // The chat with the lowest id, found by ordering the ids and keeping the first row.
        return RoomQueries.queryOne(__db, CHAT, "SELECT * FROM chat ORDER BY _id ASC LIMIT 1");
    }

    @Override
    public void updateLastSeenTimestamp(String sessionId, long timestamp) {
        // OR REPLACE overwrites a stored row that clashes on a unique key instead of failing, so
        // the call can be repeated.
        RoomQueries.insert(__db, "INSERT OR REPLACE INTO chat_last_seen (session_id, timestamp) VALUES (?, ?)", sessionId, timestamp);
    }

    @Override
    public void updateMessageStatus(String uid, String status) {
        RoomQueries.update(__db, "UPDATE message SET status = ? WHERE uid = ?", status, uid);
    }

    /** A group's new icon (GroupIconUpdatedEvent hands the session id): the uploaded file's entry, as a session's group icon is kept. */
    @Override
    public void updateChatIcon(String sessionId, String chatIcon) {
        RoomQueries.update(__db, "UPDATE chat SET chat_icon = ? WHERE session_id = ?", chatIcon, sessionId);
    }

    /**
     * A file message keeps its local file state in message_info and the uploaded file's details
     * in body.
     */
    @Override
    public void updateMessageInfo(String uid, String info, String fileInfoJson) {
        RoomQueries.update(__db, "UPDATE message SET message_info = ?, body = ? WHERE uid = ?", info, fileInfoJson, uid);
    }

    @Override
    public int patchMessage(String chatId, String sessionId) {
        // Points every message of the session at the given chat id, and returns how many messages
        // were moved.
        return RoomQueries.update(__db, "UPDATE message SET chat_id = ? WHERE session_id = ?", chatId, sessionId);
    }

    @Override
    public int refreshSessionLastMessage(long chatId, String messageUid) {
        // Stores the message uid, not a row id, in last_msg_id. setLastSeenMessage later compares
        // against this value.
        return RoomQueries.update(__db, "UPDATE chat SET last_msg_id = ? WHERE _id = ?", messageUid, chatId);
    }

    @Override
    public int deleteMessage(String sessionId, String uid) {
        return RoomQueries.update(__db, "DELETE FROM message WHERE session_id = ? AND uid = ?", sessionId, uid);
    }

    @Override
    public void updateMessageUid(String new_uid, String old_uid) {
        // Every message that carries old_uid takes new_uid.
        RoomQueries.update(__db, "UPDATE message SET uid = ? WHERE uid = ?", new_uid, old_uid);
    }

    @Override
    public void updateMessageSender(long id, String sender) {
        RoomQueries.update(__db, "UPDATE message SET from_user = ? WHERE _id = ?", sender, id);
    }

    @Override
    public void updateSessionTimestamp(String sessionId, long timestamp) {
        // Writes typing_timestamp, not any other time column.
        RoomQueries.update(__db, "UPDATE chat SET typing_timestamp = ? WHERE session_id = ?", timestamp, sessionId);
    }

    /**
     * Marks the chat read: no unread messages and no unread mark.
     */
    @Override
    public void updateChat(String sessionId) {
        RoomQueries.update(__db, "UPDATE chat SET unread = 0, marked_unread = 0 WHERE session_id = ?", sessionId);
    }

    /**
     * Chats and extensions without a chat whose name matches the LIKE pattern.
     */
    @Override
    public DataSource.Factory<Integer, ChatWithRelations> pageMessagesByChat(String query) {
        // The same pattern is bound to both placeholders. It matches as given, so callers must
        // supply their own wildcards: "%ann%" finds names that contain ann, while "ann" alone
        // finds only an exact match.
        return RoomQueries.paged(__db, CHAT_VIEW_TABLES, CHAT_WITH_RELATIONS,
                "SELECT * FROM chat_sessions_search_view WHERE e_name LIKE ? OR group_name LIKE ?", query, query);
    }

    @Override
    public DataSource.Factory<Integer, ChatWithRelations> pageAllMessages() {
        return RoomQueries.paged(__db, CHAT_VIEW_TABLES, CHAT_WITH_RELATIONS, "SELECT * FROM chat_sessions_view");
    }

    @Override
    public DataSource.Factory<Integer, ChatWithRelations> pageMessagesBySession(String sessionId) {
        return RoomQueries.paged(__db, CHAT_VIEW_TABLES, CHAT_WITH_RELATIONS, "SELECT * FROM chat_sessions_view WHERE session_id = ?", sessionId);
    }

    @Override
    public DataSource.Factory<Integer, ChatWithRelations> pageChatMessages(String sessionId) {
        // The same rows as the per-session query, but taken from the view that orders them by sent
        // timestamp.
        return RoomQueries.paged(__db, CHAT_VIEW_TABLES, CHAT_WITH_RELATIONS,
                "SELECT * FROM chat_with_relations_view_sent_timestamp_ordering WHERE session_id = ?", sessionId);
    }

    @Override
    public DataSource.Factory<Integer, ChatWithRelations> pageFileMessages() {
        // Keeps the chats whose last message has type 'file'.
        return RoomQueries.paged(__db, CHAT_VIEW_TABLES, CHAT_WITH_RELATIONS, "SELECT * FROM chat_sessions_view WHERE lm_type = 'file'");
    }

    @Override
    public DataSource.Factory<Integer, ChatWithRelations> pageMessagesByQuery(String query) {
        // Matches against the last message's body only, with the caller supplying any wildcards.
        return RoomQueries.paged(__db, CHAT_VIEW_TABLES, CHAT_WITH_RELATIONS, "SELECT * FROM chat_sessions_view WHERE lm_body LIKE ?", query);
    }

    /** The share screen's list: every chat, then the extensions without one (rows without a session start one). */
    @Override
    public DataSource.Factory<Integer, ChatWithRelations> pageUnreadMessages() {
        return RoomQueries.paged(__db, CHAT_VIEW_TABLES, CHAT_WITH_RELATIONS, "SELECT * FROM chat_sessions_search_view");
    }

    @Override
    public LiveData<List<ChatWithRelations>> observeLatestMessages() {
        return RoomQueries.liveList(__db, CHAT_VIEW_TABLES, CHAT_WITH_RELATIONS, "SELECT * FROM chat_with_relations_view_sent_timestamp_ordering");
    }

    @Override
    public LiveData<ChatListItem> observeChatSummary(final long chatId) {
        // Watches chat and extensions because the summary reads from both. The false means the
        // query does not run inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[] {"chat", "extensions"}, false, new Callable<ChatListItem>() {
            @Override
            public ChatListItem call() {
                return getChatSummary(chatId);
            }
        });
    }

    @Override
    public ChatListItem getChatSummary(long chatId) {
        // A chat id with no row reaches summary as the result of queryOne, which summary turns
        // into null if it is null.
        return summary(RoomQueries.queryOne(__db, CHAT, "SELECT * FROM chat WHERE _id = ?", chatId));
    }

    @Override
    public LiveData<Chat> observeSession(String sessionId) {
        return RoomQueries.liveOne(__db, CHAT_TABLES, CHAT, "SELECT * FROM chat WHERE session_id = ?", sessionId);
    }

    /**
     * The chat's participants, each with the name and number of its extension.
     */
    @Override
    public List<ChatMessage> getParticipants(Integer chatId) {
        return RoomQueries.query(__db, PARTICIPANT, "SELECT * FROM participant_extension_view WHERE chat_id = ?", chatId);
    }

    @Override
    public ChatWithRelations getMessageById(Long msgId) {
        return RoomQueries.queryOne(__db, CHAT_WITH_RELATIONS, "SELECT * FROM chat_sessions_view WHERE _id = ?", msgId);
    }

    @Override
    public int getChatCount() {
        // The cast narrows SQLite's long count to int.
        return (int) RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM chat");
    }

    @Override
    public int countChatMessages(long chatId) {
        // Counts all of the chat's messages, including deleted ones.
        return (int) RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM message WHERE chat_id = ?", chatId);
    }

    @Override
    public int countMessagesInChat(long chatId) {
        // Counts only the messages that are not deleted.
        return (int) RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM message WHERE chat_id = ? AND deleted = 0", chatId);
    }

    @Override
    public int countUnreadMessagesInChat(long chatId) {
        // Counts incoming messages that are not yet seen, deleted or not. A NULL status fails the
        // != test in SQL, so such rows are not counted.
        return (int) RoomQueries.queryLong(__db, "SELECT COUNT(*) FROM message WHERE chat_id = ? AND is_outgoing = 0 AND status != 'seen'", chatId);
    }

    @Override
    public LiveData<Integer> observeUnreadCount() {
        // SUM over an empty chat table is NULL, and IFNULL turns it into 0, so observers see 0
        // rather than null when there are no chats.
        return RoomQueries.liveOne(__db, CHAT_TABLES, cursor -> cursor.getInt(0), "SELECT IFNULL(SUM(unread), 0) FROM chat");
    }

    /** Its callers store a new unseen message and drop the result: the chat counts one unread message more. */
    @Override
    public int incrementUnread(long chatId) {
        return RoomQueries.update(__db, "UPDATE chat SET unread = unread + 1 WHERE _id = ?", chatId);
    }

    @Override
    public Chat findByChatId(long chatId) {
        return RoomQueries.queryOne(__db, CHAT, "SELECT * FROM chat WHERE _id = ?", chatId);
    }

    @Override
    public LiveData<Chat> findLiveByRemote(String remote) {
        return RoomQueries.liveOne(__db, CHAT_TABLES, CHAT, "SELECT * FROM chat WHERE remote = ?", remote);
    }

    @Override
    public LiveData<List<ChatWithRelations>> getPinnedChats() {
        // The bound 0 keeps only pinned chats, and the newest pin comes first.
        return RoomQueries.liveList(__db, CHAT_VIEW_TABLES, CHAT_WITH_RELATIONS,
                "SELECT * FROM chat_sessions_view WHERE pinned_timestamp > ? ORDER BY pinned_timestamp DESC", 0);
    }

    @Override
    public List<ChatWithRelations> findAllWidgetSelectedChats() {
        return RoomQueries.query(__db, CHAT_WITH_RELATIONS, "SELECT * FROM chat_sessions_view WHERE widget_selected = ?", true);
    }

    @Override
    public Flow<List<ChatWithRelations>> findAllWidgetSelectedChatsFlow() {
        return CoroutinesRoom.createFlow(__db, false, CHAT_VIEW_TABLES, new Callable<List<ChatWithRelations>>() {
            @Override
            public List<ChatWithRelations> call() {
                return findAllWidgetSelectedChats();
            }
        });
    }

    @Override
    public void clearWidgetSelection() {
        // Clears the flag on every chat row, because there is no WHERE clause.
        RoomQueries.update(__db, "UPDATE chat SET widget_selected = ?", false);
    }

    @Override
    public void setAdmin(String sessionId, String admin) {
        RoomQueries.update(__db, "UPDATE chat SET admin = ? WHERE session_id = ?", admin, sessionId);
    }

    @Override
    public void setName(String sessionId, String name) {
        RoomQueries.update(__db, "UPDATE chat SET group_name = ? WHERE session_id = ?", name, sessionId);
    }

    @Override
    public void setMarkedUnread(String sessionId, boolean markedUnread) {
        RoomQueries.update(__db, "UPDATE chat SET marked_unread = ? WHERE session_id = ?", markedUnread, sessionId);
    }

    @Override
    public void setPinnedMessage(String sessionId, String pinnedMsgEventUid) {
        RoomQueries.update(__db, "UPDATE chat SET pinned_msg_event_uid = ? WHERE session_id = ?", pinnedMsgEventUid, sessionId);
    }

    @Override
    public void setLastSeenMessage(String sessionId, String messageUid) {
        // Clears only while the chat's last message is still the given uid. For example, if "m2"
        // arrives after "m1" was seen, a call with "m1" changes nothing and the chat stays unread.
        RoomQueries.update(__db, "UPDATE chat SET unread = ?, marked_unread = ? WHERE session_id = ? AND last_msg_id = ?",
                0, false, sessionId, messageUid);
    }

    @Override
    public void updateEvent(String uid, String json, String userId) {
        // Writes to last_message, one of CHAT_VIEW_TABLES, so observers of the chat views re-run.
        RoomQueries.update(__db, "UPDATE last_message SET body = ?, from_user = ? WHERE uid = ?", json, userId, uid);
    }

    @Override
    public void markTransformed(String sessionId) {
        // The CHAT mapper copies group_type into chatMode, so after this call the chat reads as
        // "shared".
        RoomQueries.update(__db, "UPDATE chat SET group_type = ? WHERE session_id = ?", "shared", sessionId);
    }

    @Override
    public void refreshUnreadCount(long chatId) {
        // Recounts unread from the message rows. chatId is bound twice, once for the subquery and
        // once for the WHERE clause. For example, 5 incoming messages with 2 seen and 1 deleted
        // but unseen give unread = 2.
        RoomQueries.update(__db, "UPDATE chat SET unread = (SELECT COUNT(*) FROM message WHERE chat_id = ? AND is_outgoing = ? "
                + "AND deleted = ? AND status != ?) WHERE _id = ?", chatId, false, false, "seen", chatId);
    }

    @Override
    public void decrementUnreadCount(long chatId) {
        // The unread > 0 guard stops the count from going below zero. At 0 no row matches and
        // nothing changes.
        RoomQueries.update(__db, "UPDATE chat SET unread = unread - 1 WHERE _id = ? AND unread > ?", chatId, 0);
    }

    @Override
    public void delete(long chatId) {
        RoomQueries.update(__db, "DELETE FROM chat WHERE _id = ?", chatId);
    }

    @Override
    public void markRead(String sessionId, long chatId) {
        // Marks the session's incoming messages in this chat as seen. Rows that are already seen
        // are skipped.
        RoomQueries.update(__db, "UPDATE message SET status = ? WHERE session_id = ? AND chat_id = ? AND is_outgoing = ? AND status != ?",
                "seen", sessionId, chatId, false, "seen");
        // Must run after the status update, because the recount reads the statuses just written.
        refreshUnreadCount(chatId);
    }

    @Override
    public void updateLastSender(long chatId, String sessionId) {
        // Copies the sender of the chat's newest message, by timestamp, into the session's
        // last_message rows. If the chat has no messages, the subquery yields NULL and from_user
        // is set to NULL.
        RoomQueries.update(__db, "UPDATE last_message SET from_user = (SELECT from_user FROM message WHERE chat_id = ? "
                + "ORDER BY timestamp DESC LIMIT 1) WHERE session_id = ?", chatId, sessionId);
    }
}
