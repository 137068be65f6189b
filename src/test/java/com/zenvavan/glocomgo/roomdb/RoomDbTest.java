/*
 * Exercises the Room DAOs of the database that App builds at start: chats with their messages and
 * last-message rows, unread and seen state, SMS saved through the session's repository, threads,
 * extensions parsed from the PBX's JSON, and a migration from a hand-built version-29 file. The
 * helpers insert a chat and its messages, writing each message and then upserting the chat's last
 * message from it. await polls a check while idling the main looper, for writes that complete
 * later. The migration test closes and deletes the live database, writes the old schema and rows
 * with plain SQLite, and starts the app again so the migration chain runs.
 */
package com.zenvavan.glocomgo.roomdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.zenvavan.glocomgo.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import app.mms.SmsMessage;
import app.thread.ChatThread;

/**
 * The app's Room database as App.onCreate builds it: chats and their messages, SMS conversations,
 * threads, and an old database taken through the migration chain.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomDbTest {

    /**
     * Inserts a one-to-one chat and keeps the row id that insert returns as chatId, which message
     * uses to link each message to it.
     */
    private static Chat chat(String sessionId, String remote) {
        Chat chat = new Chat();
        chat.sessionId = sessionId;
        chat.remoteUser = remote;
        chat.type = "chat";
        chat.chatId = App.roomDb.getChatDao().insert(chat);
        return chat;
    }

    private static ChatMessage2 message(Chat chat, String uid, String body, long timestamp) {
        ChatMessage2 message = new ChatMessage2(uid, chat.chatId, chat.sessionId, body, false, "delivered",
                timestamp, chat.remoteUser, "text", null, null, null, false);
        // The message row is written first, and the chat's last message is then upserted from it
        // with toLastMessage, so the chat list shows the message just added.
        App.roomDb.getMessageDao().insert(message);
        App.roomDb.getChatDao().upsertMessage(message.toLastMessage(), chat.chatId, chat.sessionId);
        return message;
    }

    private static <T> T await(Callable<T> check) throws Exception {
        // Up to 200 tries, each 25 ms apart plus a main-looper idle, which is a little over five
        // seconds. A null return means the check never passed, and the caller's assertNotNull
        // reports it.
        for (int i = 0; i < 200; i++) {
            T value = check.call();
            if (value != null) return value;
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return null;
    }

    @Test
    public void chatMessagesAreStoredAndTheChatListShowsTheLastOne() {
        App app = (App) RuntimeEnvironment.getApplication();
        RoomDb db = app.getRoomDb();
        // Two messages at 1000 and then 2000, so m-2 is the last one both for findLastByChat and
        // in the chat list.
        Chat chat = chat("s-1", "u-2");
        message(chat, "m-1", "hello", 1000);
        message(chat, "m-2", "how are you", 2000);

        assertEquals("hello", db.getMessageDao().findByUid("m-1").body);
        assertEquals("m-2", db.getMessageDao().findLastByChat(chat.chatId).uid);
        assertEquals(2, db.getMessageDao().countInChat(chat.chatId));
        List<ChatWithRelations> chats = db.getChatDao().getAllMessages();
        assertEquals(1, chats.size());
        assertEquals("s-1", chats.get(0).sessionId);
        assertEquals("how are you", chats.get(0).lastMsgBody);
    }

    @Test
    public void aStaleCopyOfTheLastMessageIsIgnoredAndPinnedChatsListFirst() {
        Chat older = chat("s-old", "u-old");
        Chat newer = chat("s-new", "u-new");
        // The older chat's last message is at 2000 and the newer chat's at 3000, so s-new lists
        // first.
        ChatMessage2 last = message(older, "o-1", "first", 2000);
        message(newer, "n-1", "newest", 3000);
        last.body = "stale copy";
        last.sentTimestamp = 1000;
        // The same uid is upserted again with timestamp 1000 and a new body. The stored last
        // message stays at first because its 2000 is later.
        App.roomDb.getChatDao().upsertMessage(last.toLastMessage(), older.chatId, older.sessionId);
        List<ChatWithRelations> chats = App.roomDb.getChatDao().getAllMessages();
        assertEquals("s-new", chats.get(0).sessionId);
        assertEquals("first", chats.get(1).lastMsgBody);

        Chat pinned = App.roomDb.getChatDao().findBySessionId("s-old");
        // Any pinned timestamp, here 5, puts s-old ahead of s-new even though the message in s-new
        // is newer.
        pinned.pinnedTimestamp = 5;
        App.roomDb.getChatDao().update(pinned);
        assertEquals("s-old", App.roomDb.getChatDao().getAllMessages().get(0).sessionId);
    }

    @Test
    public void readingAMessageMarksTheChatSeenUpToIt() {
        Chat chat = chat("s-r", "u-r");
        message(chat, "r-1", "one", 1000);
        message(chat, "r-2", "two", 2000);
        message(chat, "r-3", "three", 3000);
        assertEquals(3, App.roomDb.getMessageDao().countUnreadInChat(chat.chatId));

        // Reading r-2 marks it and the earlier r-1 seen, leaving r-3 delivered and one message
        // unread.
        App.roomDb.getMessageDao().readMessage("r-2");
        assertEquals(1, App.roomDb.getMessageDao().countUnreadInChat(chat.chatId));
        assertEquals("seen", App.roomDb.getMessageDao().findByUid("r-1").status);
        assertEquals("delivered", App.roomDb.getMessageDao().findByUid("r-3").status);
    }

    @Test
    public void aReceivedSmsIsStoredWithItsConversation() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        SmsMessage sms = new SmsMessage("sms-1", "sms-session", 1, "see you at 5", 1000, 0, "", 0, false);
        // The test polls for the conversation instead of reading it at once, until its last
        // message uid is sms-1.
        app.sessionController.getSmsRepository().saveReceivedSms(sms, "+15550100", null);

        app.mms.SmsConversation conversation = await(() -> {
            app.mms.SmsConversation c = App.roomDb.getSmsConversationDao().getConversation("sms-session");
            return c != null && "sms-1".equals(c.getLastMessageUid()) ? c : null;
        });
        assertNotNull(conversation);
        // The number comes from the argument given to saveReceivedSms, and the one received
        // message counts as unread.
        assertEquals("+15550100", conversation.number);
        assertEquals(1, conversation.getUnreadCount());
        assertEquals("see you at 5", App.roomDb.getSmsMessageDao().findBySessionId("sms-session").getMessage());
        assertEquals("see you at 5", App.roomDb.getSmsConversationDao().findBySessionId("sms-session").getLastMessageMessage());
    }

    @Test
    public void threadsAreStoredPerChat() {
        chat("s-t", "u-t");
        // The thread is tied to the chat by its session id s-t, which is what listThreads filters
        // on.
        ChatThread thread = new ChatThread("t-1", "plans", 0, false, "s-t", "m-root", null, null, null, null, null);
        App.roomDb.getThreadDao().insert(thread);
        thread.setName("weekend plans");
        App.roomDb.getThreadDao().update(thread);

        assertEquals("weekend plans", App.roomDb.getThreadDao().getThread("t-1").getName());
        assertEquals(1, App.roomDb.getThreadDao().listThreads("s-t").size());
        assertTrue(App.roomDb.getThreadDao().listThreads("other").isEmpty());
        App.roomDb.getThreadDao().deleteThread("t-1");
        assertNull(App.roomDb.getThreadDao().getThread("t-1"));
    }

    /** A mobile number that the PBX sends without a label is stored with its extension and read back. */
    @Test
    public void anExtensionsMobileNumberWithoutALabelIsReadBack() {
        // mobile_phones arrives as a list of one-key objects that map a number to its label. The
        // empty label must come back as an empty string.
        Extension bo = App.getInstance().jsonMapper.fromJson(
                "{\"user_id\":\"u-5\",\"extension\":\"105\",\"name\":\"Bo\",\"mobile_phones\":[{\"+15550105\":\"\"}]}",
                Extension.class);
        App.roomDb.getExtensionDao().insertAll(java.util.Collections.singletonList(bo));
        List<app.profile.PhoneNumber> numbers = App.roomDb.getExtensionDao().getByUserId("u-5").getPhoneNumbers();
        assertEquals("+15550105", numbers.get(0).number);
        assertEquals("", numbers.get(0).label);
    }

    /**
     * A version-29 database (its tables as the migrations find them) is opened by a new start of
     * the app: the chain 29..63 runs, the schema validates, and the stored rows stay.
     */
    @Test
    public void aVersion29DatabaseMigratesToTheCurrentSchema() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Thread.sleep(1000); // the start's own background reads of the database end first
        // The live database is closed so its file can be deleted and replaced.
        App.roomDb.close();
        File file = app.getDatabasePath("app-room-db");
        app.deleteDatabase("app-room-db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Plain SQLite writes the version-29 tables, indices and views, then one row for each
        // table whose contents are checked after the migration.
        for (String sql : V29_SCHEMA) old.execSQL(sql);
        old.execSQL("INSERT INTO extensions (user_id, extension, name, avatar, dnd, departments, mobile_phones, show_in_app, archived) VALUES ('u-9', '109', 'Ann', '', 0, '', '', 1, 0)");
        old.execSQL("INSERT INTO chat (_id, session_id, remote, type, is_muted, unread, last_msg_id, group_active, participant_count) VALUES (7, 's-9', 'u-9', 'chat', 0, 0, 'm-9', 0, 0)");
        old.execSQL("INSERT INTO message (uid, chat_id, session_id, body, is_outgoing, status, deleted, timestamp, from_user, type, file_transfer, is_dirty) VALUES ('m-9', 7, 's-9', 'kept', 0, 'seen', 0, 900, 'u-9', 'text', 0, 0)");
        old.execSQL("INSERT INTO last_message (uid, chat_id, session_id, body, is_outgoing, status, deleted, timestamp, from_user, type) VALUES ('m-9', 7, 's-9', 'kept', 0, 'seen', 0, 900, 'u-9', 'text')");
        old.execSQL("INSERT INTO recent (number, name, duration, timestamp, direction, type) VALUES ('109', 'Ann', 30, 800, 1, 0)");
        // an SMS with its conversation, in the tables as MIGRATION_36_37 creates them (its CREATE TABLE IF NOT EXISTS keeps these)
        old.execSQL("CREATE TABLE `sms_conversation` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT NOT NULL, `contact_id` INTEGER, `extension_user_id` TEXT, `name` TEXT, `avatar` TEXT, `unread_count` INTEGER NOT NULL DEFAULT 0, `last_message_id` INTEGER, `draft_message` TEXT)");
        old.execSQL("CREATE TABLE `sms_message` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `number` TEXT NOT NULL, `status` INTEGER NOT NULL, `message` TEXT NOT NULL, `sent_timestamp` INTEGER NOT NULL, `delivery_timestamp` INTEGER)");
        old.execSQL("INSERT INTO sms_conversation (_id, number, unread_count, last_message_id) VALUES (3, '+38591555', 0, 4)");
        old.execSQL("INSERT INTO sms_message (_id, server_id, number, status, message, sent_timestamp, delivery_timestamp) VALUES (4, 41, '+38591555', 2, 'See you at five', 700, 710)");
        // setVersion stores the file's user version, which Room reads as the starting point of the
        // migration chain.
        old.setVersion(29);
        old.close();

        // Calling onCreate again reopens the database through Room, which runs the migrations and
        // validates the schema.
        app.onCreate();

        // The version read back must be the newest one, 63.
        assertEquals(63, App.roomDb.getOpenHelper().getReadableDatabase().getVersion());
        assertEquals("kept", App.roomDb.getMessageDao().findByUid("m-9").body);
        // The chat's last message comes from the migrated last_message row with the same uid, m-9.
        assertEquals("kept", App.roomDb.getChatDao().getAllMessages().get(0).lastMsgBody);
        try (Cursor recents = App.roomDb.query("SELECT name FROM recent", null)) {
            assertTrue(recents.moveToFirst());
            assertEquals("Ann", recents.getString(0));
        }
        // the SMS schema of 55 keeps the earlier SMS in the *_old tables, each value in its own column
        try (Cursor sms = App.roomDb.query("SELECT server_id, number, message FROM sms_message_old WHERE _id = 4", null)) {
            assertTrue(sms.moveToFirst());
            assertEquals(41, sms.getLong(0));
            assertEquals("+38591555", sms.getString(1));
            assertEquals("See you at five", sms.getString(2));
        }
    }

    /** The tables and views of schema version 29 that the migrations from 29 read and change. */
    private static final String[] V29_SCHEMA = {
            "CREATE TABLE `extensions` (`user_id` TEXT NOT NULL, `extension` TEXT, `name` TEXT, `email` TEXT, `protocol` TEXT, `description` TEXT, `voicemail` TEXT, `avatar` TEXT, `dnd` INTEGER NOT NULL, `departments` TEXT, `mobile_phones` TEXT, `show_in_app` INTEGER NOT NULL, `archived` INTEGER NOT NULL, PRIMARY KEY(`user_id`))",
            "CREATE UNIQUE INDEX `index_extensions_user_id` ON `extensions` (`user_id`)",
            "CREATE INDEX `index_extensions_archived` ON `extensions` (`archived`)",
            "CREATE TABLE `chat` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT, `remote` TEXT, `type` TEXT, `admin` TEXT, `group_name` TEXT, `is_muted` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `last_msg_id` TEXT, `last_delivered_msg_id` TEXT, `group_active` INTEGER NOT NULL, `participant_count` INTEGER NOT NULL)",
            "CREATE UNIQUE INDEX `index_chat_session_id` ON `chat` (`session_id`)",
            "CREATE UNIQUE INDEX `index_chat_remote` ON `chat` (`remote`)",
            "CREATE TABLE `message` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `chat_id` INTEGER NOT NULL, `session_id` TEXT, `body` TEXT, `is_outgoing` INTEGER NOT NULL, `status` TEXT, `deleted` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `from_user` TEXT, `type` TEXT, `message_info` TEXT, `localf_path` TEXT, `file_transfer` INTEGER NOT NULL, `is_dirty` INTEGER NOT NULL)",
            "CREATE INDEX `index_message_session_id` ON `message` (`session_id`)",
            "CREATE INDEX `index_message_chat_id` ON `message` (`chat_id`)",
            "CREATE UNIQUE INDEX `index_message_uid` ON `message` (`uid`)",
            "CREATE INDEX `index_message_status` ON `message` (`status`)",
            "CREATE INDEX `index_message_is_outgoing` ON `message` (`is_outgoing`)",
            "CREATE INDEX `index_message_is_dirty` ON `message` (`is_dirty`)",
            "CREATE INDEX `index_message_timestamp` ON `message` (`timestamp`)",
            "CREATE TABLE `last_message` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `chat_id` INTEGER NOT NULL, `session_id` TEXT, `body` TEXT, `is_outgoing` INTEGER NOT NULL, `status` TEXT, `deleted` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `from_user` TEXT, `type` TEXT, `message_info` TEXT)",
            "CREATE INDEX `index_last_message_chat_id` ON `last_message` (`chat_id`)",
            "CREATE UNIQUE INDEX `index_last_message_uid` ON `last_message` (`uid`)",
            "CREATE UNIQUE INDEX `index_last_message_session_id` ON `last_message` (`session_id`)",
            "CREATE TABLE `chat_last_seen` (`session_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`session_id`))",
            "CREATE TABLE `participant` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chat_id` INTEGER NOT NULL, `session_id` TEXT, `user_id` TEXT)",
            "CREATE INDEX `index_participant_session_id` ON `participant` (`session_id`)",
            "CREATE INDEX `index_participant_chat_id` ON `participant` (`chat_id`)",
            "CREATE UNIQUE INDEX `index_participant_session_id_user_id` ON `participant` (`session_id`, `user_id`)",
            "CREATE TABLE `fetch_job` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT, `direction` INTEGER NOT NULL, `from_msg_uid` TEXT)",
            "CREATE INDEX `index_fetch_job_session_id` ON `fetch_job` (`session_id`)",
            "CREATE INDEX `index_fetch_job_direction` ON `fetch_job` (`direction`)",
            "CREATE TABLE `voicemail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fromExtension` TEXT, `from_name` TEXT, `duration` INTEGER NOT NULL, `file_name` TEXT, `timestamp` INTEGER NOT NULL, `folder` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `last_synced` INTEGER NOT NULL)",
            "CREATE UNIQUE INDEX `index_voicemail_fromExtension_timestamp` ON `voicemail` (`fromExtension`, `timestamp`)",
            "CREATE TABLE `recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT, `name` TEXT, `duration` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `direction` INTEGER NOT NULL, `type` INTEGER NOT NULL, `avatar` TEXT)",
            "CREATE VIEW `chat_sessions_view` AS SELECT chat.*, lm.uid AS lm_uid FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id",
            "CREATE VIEW `chat_sessions_search_view` AS SELECT chat.* FROM chat",
    };
}
