/*
 * Holds the Room schema steps that take the app database from version 29 up to version 63, each
 * one a Migration constant whose migrate method runs SQL on the database being upgraded. Once
 * these constants are registered with Room, Room chains them by their start and end versions, so
 * each step assumes the exact schema the previous step left behind. Views dropped without IF
 * EXISTS must already exist, and tables being altered must already have the columns earlier steps
 * gave them. Most steps add columns and then drop and recreate every view that exposes those
 * columns, because a SQLite view keeps the column list it was created with. A few steps also move
 * data: one copies favorites out of the legacy helper database, and two start a background thread
 * that rewrites rows through the app's DAOs once the schema change is in place.
 */
package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileUploadResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import recent.RecentDataMigrator;

/**
 * Database schema migrations, one per version step.
 */
public interface AppDatabaseMigrations {

    /**
     * Version 29 to 30: adds a grouping value to each recent entry and indexes the recent columns.
     * An exception thrown from migrate aborts the upgrade, so every statement here has to succeed
     * against a version 29 schema.
     */
    androidx.room.migration.Migration MIGRATION_29_30 = new androidx.room.migration.Migration(29, 30) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // SQLite only allows ADD COLUMN with NOT NULL when a non-null DEFAULT is given. Every
            // existing recent row therefore gets group_criteria 0 until the app writes another
            // value.
            database.execSQL("ALTER TABLE `recent` ADD `group_criteria` INTEGER NOT NULL DEFAULT 0;");
            // IF NOT EXISTS lets each index statement pass when an index with the same name is
            // already present, instead of failing the step.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_name` ON `recent` (`name`);");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_number` ON `recent` (`number`);");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_timestamp` ON `recent` (`timestamp`);");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_group_criteria` ON `recent` (`group_criteria`);");
        }
    };

    /**
     * Version 30 to 31: adds typing_timestamp to chat and rebuilds both chat list views so they
     * expose it.
     */
    androidx.room.migration.Migration MIGRATION_30_31 = new androidx.room.migration.Migration(30, 31) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Existing chats get typing_timestamp 0. The DEFAULT is what makes the NOT NULL column
            // legal on a table that already has rows.
            database.execSQL("ALTER TABLE `chat` ADD `typing_timestamp` INTEGER NOT NULL DEFAULT 0");
            // DROP VIEW has no IF EXISTS here, so the step throws unless both views were already
            // created by version 30. Both views are dropped before either is recreated with the
            // new column.
            database.execSQL("DROP VIEW `chat_sessions_view`");
            database.execSQL("DROP VIEW `chat_sessions_search_view`");
            // The LEFT JOIN keeps every chat at first, but the WHERE lm.uid IS NOT NULL filter
            // then removes any chat whose last_msg_id matches no last_message row. Only chats with
            // a stored last message are listed, newest message first, with a tie on timestamp
            // broken by the higher chat _id.
            database.execSQL("CREATE VIEW `chat_sessions_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user  WHERE lm.uid IS NOT NULL ORDER BY lm.timestamp DESC, chat._id DESC");
            // The first branch lists every chat, including chats with no last message. The second
            // branch adds one row for each unarchived extension that has no chat whose remote is
            // its user_id, filling the chat and message columns with NULL or 0. UNION pairs
            // columns by position, so the placeholders sit in the same slots as the chat columns.
            // UNION also removes rows that are exactly identical.
            database.execSQL("CREATE VIEW `chat_sessions_search_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user UNION SELECT NULL AS _id, NULL AS session_id, e1.user_id AS remote, 'chat' AS type, NULL AS admin, NULL AS group_name, 0 AS is_muted, 0 AS unread, NULL AS last_msg_id, NULL AS last_delivered_msg_id, 0 AS group_active, 0 AS participant_count, 0 AS typing_timestamp, e1.name AS e_name, e1.extension AS e_extension, e1.avatar AS e_avatar, e1.archived AS e_archived, NULL AS lm_uid, NULL AS lm_body, NULL AS lm_is_outgoing, NULL AS lm_status, NULL AS lm_timestamp, NULL AS lm_from_user, NULL AS lm_message_info, NULL AS lm_type, NULL AS lm_deleted, NULL AS lme_name FROM extensions e1 LEFT JOIN chat c1 ON e1.user_id = c1.remote WHERE c1._id IS NULL AND e1.archived = 0 ORDER BY lm.timestamp DESC, chat._id DESC");
        }
    };

    /**
     * Version 31 to 32: adds a pin timestamp to chat, indexes it, and makes it the first sort key
     * of both chat list views.
     */
    androidx.room.migration.Migration MIGRATION_31_32 = new androidx.room.migration.Migration(31, 32) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Unpinned chats keep 0. Any pinned chat with a positive timestamp therefore sorts
            // ahead of every unpinned chat in a descending sort.
            database.execSQL("ALTER TABLE `chat` ADD `pinned_timestamp` INTEGER NOT NULL DEFAULT 0");
            // This CREATE INDEX has no IF NOT EXISTS, so the step fails if an index with this name
            // is already in the database.
            database.execSQL("CREATE INDEX `index_chat_pinned_timestamp` ON chat (`pinned_timestamp`);");
            database.execSQL("DROP VIEW `chat_sessions_view`");
            database.execSQL("DROP VIEW `chat_sessions_search_view`");
            // Pinned chats sort first. For example, a chat pinned at 500 with an old last message
            // comes before an unpinned chat (pin 0) whose last message is at 900. Among chats with
            // equal pin values, the most recent message wins, then the higher _id.
            database.execSQL("CREATE VIEW `chat_sessions_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user  WHERE lm.uid IS NOT NULL ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
            // The second branch gains 0 AS pinned_timestamp in the same slot where the first
            // branch selects chat.pinned_timestamp. Every column added to the chat branch needs a
            // placeholder at the same position, or the UNION fails on a column count mismatch.
            database.execSQL("CREATE VIEW `chat_sessions_search_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user UNION SELECT NULL AS _id, NULL AS session_id, e1.user_id AS remote, 'chat' AS type, NULL AS admin, NULL AS group_name, 0 AS is_muted, 0 AS unread, NULL AS last_msg_id, NULL AS last_delivered_msg_id, 0 AS group_active, 0 AS participant_count, 0 AS typing_timestamp, 0 AS pinned_timestamp, e1.name AS e_name, e1.extension AS e_extension, e1.avatar AS e_avatar, e1.archived AS e_archived, NULL AS lm_uid, NULL AS lm_body, NULL AS lm_is_outgoing, NULL AS lm_status, NULL AS lm_timestamp, NULL AS lm_from_user, NULL AS lm_message_info, NULL AS lm_type, NULL AS lm_deleted, NULL AS lme_name FROM extensions e1 LEFT JOIN chat c1 ON e1.user_id = c1.remote WHERE c1._id IS NULL AND e1.archived = 0 ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
        }
    };

    /**
     * Version 32 to 33: creates a table that links a duplicate key to message ids.
     */
    androidx.room.migration.Migration MIGRATION_32_33 = new androidx.room.migration.Migration(32, 33) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // The composite primary key allows one row per (duplicate_key, message_id) pair. The
            // same key can map to several messages, and one message can appear under several keys,
            // but the exact pair cannot repeat.
            database.execSQL("CREATE TABLE IF NOT EXISTS `duplicate_table` (`duplicate_key` TEXT NOT NULL, `message_id` INTEGER NOT NULL, PRIMARY KEY(`duplicate_key`, `message_id`))");
            // Separate single-column indexes let lookups run by key alone or by message id alone.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_duplicate_table_duplicate_key` ON `duplicate_table` (`duplicate_key`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_duplicate_table_message_id` ON `duplicate_table` (`message_id`)");
        }
    };

    /**
     * Version 33 to 34: adds a nullable draft to chat. Only chat_sessions_view is rebuilt to
     * expose it, and the search view keeps its earlier column list.
     */
    androidx.room.migration.Migration MIGRATION_33_34 = new androidx.room.migration.Migration(33, 34) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // No DEFAULT is given, so every existing chat gets a NULL draft_message.
            database.execSQL("ALTER TABLE `chat` ADD `draft_message` TEXT");
            database.execSQL("DROP VIEW `chat_sessions_view`");
            database.execSQL("CREATE VIEW `chat_sessions_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.draft_message, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user  WHERE lm.uid IS NOT NULL ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
        }
    };

    /**
     * Version 34 to 35: replaces duplicate_table with duplicate_message_table, which has the same
     * columns and key. No rows are copied, so the new table starts empty.
     */
    androidx.room.migration.Migration MIGRATION_34_35 = new androidx.room.migration.Migration(34, 35) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Dropping the table also drops its two indexes. That frees their names, which the
            // statements below reuse on the new table, since SQLite index names are unique across
            // the whole database.
            database.execSQL("DROP TABLE `duplicate_table`");
            database.execSQL("CREATE TABLE IF NOT EXISTS `duplicate_message_table` (`duplicate_key` TEXT NOT NULL, `message_id` INTEGER NOT NULL, PRIMARY KEY(`duplicate_key`, `message_id`))");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_duplicate_table_duplicate_key` ON `duplicate_message_table` (`duplicate_key`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_duplicate_table_message_id` ON `duplicate_message_table` (`message_id`)");
        }
    };

    /**
     * Version 35 to 36: adds a target message uid to fetch jobs, a pinned event uid to chats, and
     * a table holding pinned messages.
     */
    androidx.room.migration.Migration MIGRATION_35_36 = new androidx.room.migration.Migration(35, 36) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Both new columns are nullable with DEFAULT NULL, so existing fetch_job and chat rows
            // read NULL until the app writes a value.
            database.execSQL("ALTER TABLE `fetch_job` ADD `to_msg_uid` TEXT DEFAULT NULL");
            database.execSQL("ALTER TABLE `chat` ADD `pinned_msg_event_uid` TEXT DEFAULT NULL");
            // deleted and event_timestamp are NOT NULL without a default, so every insert into
            // pinned_message must supply them.
            database.execSQL("CREATE TABLE IF NOT EXISTS `pinned_message` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_uid` TEXT, `session_id` TEXT, `msg_uid` TEXT, `msg_type` TEXT, `pin_content` TEXT,  `deleted` INTEGER NOT NULL, `event_timestamp` INTEGER NOT NULL, `user_id` TEXT );");
            // The unique index on session_id allows at most one pinned_message row per session. A
            // second row for the same session violates the index unless the insert uses a replace
            // or ignore strategy.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_pinned_message_session_id` ON `pinned_message` (`session_id`);");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_pinned_message_event_uid` ON `pinned_message` (`event_uid`);");
        }
    };

    androidx.room.migration.Migration MIGRATION_36_37 = new androidx.room.migration.Migration(36, 37) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Version 36 to 37: creates the SMS conversation and message tables, a full-text index
            // over message text, the triggers that keep that index in step, and a conversation
            // list view. Conversations are unique by number.
            database.execSQL("CREATE TABLE IF NOT EXISTS `sms_conversation` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT NOT NULL, `contact_id` INTEGER, `extension_user_id` TEXT, `name` TEXT, `avatar` TEXT, `unread_count` INTEGER NOT NULL DEFAULT 0, `last_message_id` INTEGER, `draft_message` TEXT)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sms_conversation_number` ON `sms_conversation` (`number`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_conversation_name` ON `sms_conversation` (`name`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_conversation_last_message_id` ON `sms_conversation` (`last_message_id`)");
            // server_id is nullable and carries a unique index. SQLite treats each NULL as
            // distinct in a unique index, so many rows without a server id can coexist while any
            // non-null server_id appears at most once.
            database.execSQL("CREATE TABLE IF NOT EXISTS `sms_message` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `number` TEXT NOT NULL, `status` INTEGER NOT NULL, `message` TEXT NOT NULL, `sent_timestamp` INTEGER NOT NULL, `delivery_timestamp` INTEGER)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sms_message_server_id` ON `sms_message` (`server_id`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_number` ON `sms_message` (`number`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_sent_timestamp` ON `sms_message` (`sent_timestamp`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_status` ON `sms_message` (`status`)");
            // content=`sms_message` makes this an external-content FTS4 table. It stores only the
            // search index and reads the message text back from sms_message by rowid, so the four
            // triggers below keep docid equal to the sms_message rowid.
            database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `sms_message_fts` USING FTS4(`message` TEXT NOT NULL, content=`sms_message`)");
            // An update removes the old index entry before the row changes and inserts the new one
            // after it. For example, editing the message in row 7 deletes docid 7 while it still
            // holds the old words, then re-adds docid 7 with the new text.
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_BEFORE_UPDATE BEFORE UPDATE ON `sms_message` BEGIN DELETE FROM `sms_message_fts` WHERE `docid`=OLD.`rowid`; END");
            // A delete removes the index entry before the row is gone, while OLD.rowid still
            // identifies it.
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_BEFORE_DELETE BEFORE DELETE ON `sms_message` BEGIN DELETE FROM `sms_message_fts` WHERE `docid`=OLD.`rowid`; END");
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_AFTER_UPDATE AFTER UPDATE ON `sms_message` BEGIN INSERT INTO `sms_message_fts`(`docid`, `message`) VALUES (NEW.`rowid`, NEW.`message`); END");
            // Every newly inserted message is indexed under its own rowid.
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_AFTER_INSERT AFTER INSERT ON `sms_message` BEGIN INSERT INTO `sms_message_fts`(`docid`, `message`) VALUES (NEW.`rowid`, NEW.`message`); END");
            // Conversations whose last_message_id is NULL are filtered out. Each remaining
            // conversation is joined to its last message and, through extension_user_id, to an
            // extension. It is ordered by that message's sent_timestamp, newest first, with ties
            // broken by the higher conversation _id.
            database.execSQL("CREATE VIEW `sms_conversation_with_last_msg` AS SELECT sms_conversation._id, sms_conversation.number, sms_conversation.name, sms_conversation.avatar, sms_conversation.last_message_id, sms_conversation.contact_id, sms_conversation.extension_user_id, sms_conversation.unread_count, sms_conversation.draft_message, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.number AS lm_number, lm.server_id AS lm_server_id, lm.message AS lm_message, lm.delivery_timestamp AS lm_delivery_timestamp, lm.sent_timestamp AS lm_sent_timestamp, lm.status AS lm_status FROM sms_conversation  LEFT JOIN extensions e ON e.user_id = sms_conversation.extension_user_id  LEFT JOIN sms_message lm ON lm._id = sms_conversation.last_message_id  WHERE last_message_id IS NOT NULL  ORDER BY lm.sent_timestamp DESC, sms_conversation._id DESC");
        }
    };

    /**
     * Version 37 to 38: adds a read flag to SMS messages and indexes it.
     */
    androidx.room.migration.Migration MIGRATION_37_38 = new androidx.room.migration.Migration(37, 38) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // DEFAULT 1 marks every message that already exists as read, so only messages stored
            // after the upgrade can start unread.
            database.execSQL("ALTER TABLE `sms_message` ADD `read` INTEGER NOT NULL DEFAULT 1;");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_read` ON `sms_message` (`read`);");
        }
    };

    /**
     * Version 38 to 39: rebuilds the SMS full-text index with a second column, number, so searches
     * can match the phone number as well as the text.
     */
    androidx.room.migration.Migration MIGRATION_38_39 = new androidx.room.migration.Migration(38, 39) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // The triggers are dropped first because their bodies insert into named FTS columns.
            // They are recreated below with number included once the new virtual table exists.
            database.execSQL("DROP TRIGGER IF EXISTS room_fts_content_sync_sms_message_fts_BEFORE_UPDATE;");
            database.execSQL("DROP TRIGGER IF EXISTS room_fts_content_sync_sms_message_fts_BEFORE_DELETE;");
            database.execSQL("DROP TRIGGER IF EXISTS room_fts_content_sync_sms_message_fts_AFTER_UPDATE;");
            database.execSQL("DROP TRIGGER IF EXISTS room_fts_content_sync_sms_message_fts_AFTER_INSERT;");
            database.execSQL("DROP TABLE IF EXISTS sms_message_fts;");
            // Like the table it replaces, this FTS table uses sms_message as external content. Its
            // column names, number and message, match columns of sms_message.
            database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `sms_message_fts` USING FTS4(`number` TEXT NOT NULL, `message` TEXT NOT NULL, content=`sms_message`)");
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_BEFORE_UPDATE BEFORE UPDATE ON `sms_message` BEGIN DELETE FROM `sms_message_fts` WHERE `docid`=OLD.`rowid`; END");
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_BEFORE_DELETE BEFORE DELETE ON `sms_message` BEGIN DELETE FROM `sms_message_fts` WHERE `docid`=OLD.`rowid`; END");
            // Both insert triggers now supply number alongside message, in the column order named
            // in the INSERT, under the same rowid as docid.
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_AFTER_UPDATE AFTER UPDATE ON `sms_message` BEGIN INSERT INTO `sms_message_fts`(`docid`, `message`, `number`) VALUES (NEW.`rowid`, NEW.`message`, NEW.`number`); END");
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_AFTER_INSERT AFTER INSERT ON `sms_message` BEGIN INSERT INTO `sms_message_fts`(`docid`, `message`, `number`) VALUES (NEW.`rowid`, NEW.`message`, NEW.`number`); END");
        }
    };

    androidx.room.migration.Migration MIGRATION_39_40 = new androidx.room.migration.Migration(39, 40) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Version 39 to 40: creates a per-session group icon record and the list of
            // participants behind each icon. The session_id column is unique, with one icon row
            // per session.
            database.execSQL("CREATE TABLE IF NOT EXISTS `group_chat_icon` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL, `is_dirty` INTEGER NOT NULL, `reload_participants` INTEGER NOT NULL)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_group_chat_icon_is_dirty` ON `group_chat_icon` (`is_dirty`)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_group_chat_icon_session_id` ON `group_chat_icon` (`session_id`)");
            // session_id references group_chat_icon.session_id, which is unique through the index
            // created above. When foreign key enforcement is on, deleting an icon row deletes its
            // participant rows through ON DELETE CASCADE.
            database.execSQL("CREATE TABLE IF NOT EXISTS `group_chat_icon_participant` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT NOT NULL REFERENCES `group_chat_icon` (`session_id`) ON DELETE CASCADE, `user_id` TEXT NOT NULL)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_group_chat_icon_participant_session_id` ON `group_chat_icon_participant` (`session_id`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_group_chat_icon_participant_user_id` ON `group_chat_icon_participant` (`user_id`)");
        }
    };

    androidx.room.migration.Migration MIGRATION_40_41 = new androidx.room.migration.Migration(40, 41) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Version 40 to 41: adds a nullable sms_did to extensions. Existing extensions read
            // NULL.
            database.execSQL("ALTER TABLE `extensions` ADD `sms_did` TEXT DEFAULT NULL;");
        }
    };

    androidx.room.migration.Migration MIGRATION_41_42 = new androidx.room.migration.Migration(41, 42) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Version 41 to 42: creates the callback phone number list. country_flag_res and
            // selected are NOT NULL with no default, so inserts must provide them. Because of the
            // unique index, a non-null phone_number appears at most once, while NULL numbers may
            // repeat.
            database.execSQL("CREATE TABLE IF NOT EXISTS `callback_phone_number` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT, `label` TEXT, `country_flag_res` INTEGER NOT NULL, `selected` INTEGER NOT NULL)");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_callback_phone_number_phone_number` ON `callback_phone_number` (`phone_number`)");
        }
    };

    androidx.room.migration.Migration MIGRATION_42_43 = new androidx.room.migration.Migration(42, 43) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Version 42 to 43: creates advance_feedback with a caller-supplied integer id as
            // primary key. Column names such as where and when are SQL keywords, so they must stay
            // in backticks here and in every later statement that names them.
            database.execSQL("CREATE TABLE IF NOT EXISTS `advance_feedback` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `product` INTEGER NOT NULL, `what` TEXT NOT NULL, `where` TEXT NOT NULL, `attention` TEXT NOT NULL, `when` TEXT NOT NULL, `benefit` TEXT NOT NULL, `file_image1` TEXT, `file_image2` TEXT, `file_image3` TEXT, `file_video` TEXT, `content_image1` TEXT, `content_image2` TEXT, `content_image3` TEXT, `content_video` TEXT, `duration` INTEGER NOT NULL, `state` TEXT NOT NULL, PRIMARY KEY(`id`))");
        }
    };

    androidx.room.migration.Migration MIGRATION_43_44 = new androidx.room.migration.Migration(43, 44) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Version 43 to 44: adds marked_unread to chat (0 for existing chats) and rebuilds
            // both chat list views with it. The search view's second branch fills it with 0 AS
            // marked_unread at the matching position.
            database.execSQL("ALTER TABLE `chat` ADD `marked_unread` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("DROP VIEW `chat_sessions_view`");
            database.execSQL("DROP VIEW `chat_sessions_search_view`");
            database.execSQL("CREATE VIEW `chat_sessions_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.draft_message, chat.marked_unread, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user  WHERE lm.uid IS NOT NULL ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
            database.execSQL("CREATE VIEW `chat_sessions_search_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.marked_unread, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user UNION SELECT NULL AS _id, NULL AS session_id, e1.user_id AS remote, 'chat' AS type, NULL AS admin, NULL AS group_name, 0 AS is_muted, 0 AS unread, NULL AS last_msg_id, NULL AS last_delivered_msg_id, 0 AS group_active, 0 AS participant_count, 0 AS typing_timestamp, 0 AS pinned_timestamp, 0 AS marked_unread, e1.name AS e_name, e1.extension AS e_extension, e1.avatar AS e_avatar, e1.archived AS e_archived, NULL AS lm_uid, NULL AS lm_body, NULL AS lm_is_outgoing, NULL AS lm_status, NULL AS lm_timestamp, NULL AS lm_from_user, NULL AS lm_message_info, NULL AS lm_type, NULL AS lm_deleted, NULL AS lme_name FROM extensions e1 LEFT JOIN chat c1 ON e1.user_id = c1.remote WHERE c1._id IS NULL AND e1.archived = 0 ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
        }
    };

    androidx.room.migration.Migration MIGRATION_44_45 = new androidx.room.migration.Migration(44, 45) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Version 44 to 45: rebuilds recent through a copy so it can gain a uuid column with a
            // unique index and change group_criteria from INTEGER to TEXT. The rebuild runs create
            // new, copy, drop old, index, rename.
            database.execSQL("CREATE TABLE IF NOT EXISTS `recent_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `number` TEXT, `name` TEXT, `duration` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `direction` INTEGER NOT NULL, `type` INTEGER NOT NULL, `avatar` TEXT, `group_criteria` TEXT)");
            // uuid is not in the copy list, so every copied row gets a NULL uuid. The unique index
            // created below accepts many NULLs. Under TEXT affinity, the copied integer
            // group_criteria values are stored as text, so 0 becomes '0'.
            database.execSQL("INSERT INTO `recent_new`(`id`, `number`, `name`, `duration`, `timestamp`, `direction`, `type`, `avatar`, `group_criteria`) SELECT `id`, `number`, `name`, `duration`, `timestamp`, `direction`, `type`, `avatar`, `group_criteria` FROM `recent`");
            // The old table has to be dropped before the indexes below are created. Dropping it
            // removes its index_recent_* indexes, and only then can those names be reused on
            // recent_new.
            database.execSQL("DROP TABLE recent");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_name` ON `recent_new` (`name`);");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_number` ON `recent_new` (`number`);");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_timestamp` ON `recent_new` (`timestamp`);");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_group_criteria` ON `recent_new` (`group_criteria`);");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_recent_uuid` ON `recent_new` (`uuid`);");
            // Renaming keeps the indexes attached to the table, so after this line recent has the
            // new columns and all five indexes.
            database.execSQL("ALTER TABLE `recent_new` RENAME TO `recent`");
        }
    };

    androidx.room.migration.Migration MIGRATION_45_46 = new androidx.room.migration.Migration(45, 46) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Version 45 to 46: rebuilds advance_feedback without its state column by copying the
            // other columns into a new table, dropping the old one and renaming. Data in state is
            // discarded.
            database.execSQL("CREATE TABLE IF NOT EXISTS `advance_feedback_new` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `product` INTEGER NOT NULL, `what` TEXT NOT NULL, `where` TEXT NOT NULL, `attention` TEXT NOT NULL, `when` TEXT NOT NULL, `benefit` TEXT NOT NULL, `file_image1` TEXT, `file_image2` TEXT, `file_image3` TEXT, `file_video` TEXT, `content_image1` TEXT, `content_image2` TEXT, `content_image3` TEXT, `content_video` TEXT, `duration` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            database.execSQL("INSERT INTO `advance_feedback_new` (`id`, `type`, `product`, `what`, `where`, `attention`, `when`, `benefit`, `file_image1`, `file_image2`, `file_image3`, `file_video`, `content_image1`, `content_image2`, `content_image3`, `content_video`, `duration`) SELECT `id`, `type`, `product`, `what`, `where`, `attention`, `when`, `benefit`, `file_image1`, `file_image2`, `file_image3`, `file_video`, `content_image1`, `content_image2`, `content_image3`, `content_video`, `duration` FROM advance_feedback");
            // The old table must be gone before the rename, because SQLite refuses to rename to a
            // name that is in use.
            database.execSQL("DROP TABLE `advance_feedback`");
            database.execSQL("ALTER TABLE `advance_feedback_new` RENAME TO `advance_feedback`");
        }
    };

    androidx.room.migration.Migration MIGRATION_46_47 = new androidx.room.migration.Migration(46, 47) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Version 46 to 47: adds a nullable draft_mms_files column at the end of
            // sms_conversation. A later step relies on this position when copying with SELECT *.
            database.execSQL("ALTER TABLE `sms_conversation` ADD `draft_mms_files` TEXT");
        }
    };

    androidx.room.migration.Migration MIGRATION_47_48 = new androidx.room.migration.Migration(47, 48) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Version 47 to 48: existing SMS messages get type 0. New slide rows link to a message
            // by its integer _id.
            database.execSQL("ALTER TABLE `sms_message` ADD `type` INTEGER DEFAULT 0 NOT NULL");
            // When foreign key enforcement is on, deleting an sms_message row deletes its slides
            // through ON DELETE CASCADE. Every slide column is NOT NULL, so inserts must supply
            // them all.
            database.execSQL("CREATE TABLE IF NOT EXISTS `mms_slide` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msg_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `content` TEXT NOT NULL, `file_transfer_status` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `local_file_path` TEXT NOT NULL, `content_type` TEXT NOT NULL, `file_name` TEXT NOT NULL, `file_size` INTEGER NOT NULL, FOREIGN KEY(`msg_id`) REFERENCES `sms_message`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("DROP VIEW `sms_conversation_with_last_msg`");
            // The conversation view is recreated only to add lm.type AS lm_type. Its filter and
            // ordering are unchanged.
            database.execSQL("CREATE VIEW `sms_conversation_with_last_msg` AS SELECT sms_conversation._id, sms_conversation.number, sms_conversation.name, sms_conversation.avatar, sms_conversation.last_message_id, sms_conversation.contact_id, sms_conversation.extension_user_id, sms_conversation.unread_count, sms_conversation.draft_message, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.number AS lm_number, lm.server_id AS lm_server_id, lm.message AS lm_message, lm.delivery_timestamp AS lm_delivery_timestamp, lm.sent_timestamp AS lm_sent_timestamp, lm.status AS lm_status, lm.type AS lm_type FROM sms_conversation  LEFT JOIN extensions e ON e.user_id = sms_conversation.extension_user_id  LEFT JOIN sms_message lm ON lm._id = sms_conversation.last_message_id  WHERE last_message_id IS NOT NULL  ORDER BY lm.sent_timestamp DESC, sms_conversation._id DESC");
            // The LEFT JOIN yields one row per slide, plus one row with NULL s_ columns for a
            // message that has no slides. For example, a message with three slides appears three
            // times, ordered by slide id, after all rows of any message sent earlier.
            database.execSQL("CREATE VIEW `sms_mms_slide_view` AS SELECT msg._id, msg.server_id, msg.number, msg.status, msg.message, msg.sent_timestamp, msg.delivery_timestamp, msg.read, msg.type, s.id AS s_id, s.type AS s_type, s.content AS s_content, s.file_transfer_status AS s_file_transfer_status, s.is_deleted AS s_is_deleted, s.local_file_path AS s_local_file_path, s.content_type AS s_content_type, s.file_name AS s_file_name, s.file_size AS s_file_size FROM sms_message msg LEFT JOIN mms_slide s ON msg._id = s.msg_id ORDER BY msg.sent_timestamp ASC, s.id ASC");
        }
    };

    androidx.room.migration.Migration MIGRATION_48_49 = new androidx.room.migration.Migration(48, 49) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Version 48 to 49: creates central phone book contacts and their numbers, creates a
            // favorites table, fills favorites from the legacy database, and adds reply columns to
            // message and chat.
            database.execSQL("CREATE TABLE IF NOT EXISTS `central_phone_book_contact` (`contact_id` INTEGER NOT NULL, `contact_type` INTEGER NOT NULL, `full_name` TEXT, `email` TEXT, `company` TEXT, PRIMARY KEY(`contact_id`))");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_central_phone_book_contact_full_name` ON `central_phone_book_contact` (`full_name`)");
            // When foreign key enforcement is on, deleting a contact removes its numbers through
            // ON DELETE CASCADE on cpb_contact_id.
            database.execSQL("CREATE TABLE IF NOT EXISTS `central_phone_book_contact_number` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cpb_contact_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `number` TEXT NOT NULL, FOREIGN KEY(`cpb_contact_id`) REFERENCES `central_phone_book_contact`(`contact_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_central_phone_book_contact_number_contact_id` ON `central_phone_book_contact_number` (`cpb_contact_id`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_central_phone_book_contact_number_number` ON `central_phone_book_contact_number` (`number`)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `reference_id` TEXT NOT NULL, `type` INTEGER NOT NULL)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_favorites_type` ON `favorites` (`type`)");
            // Because reference_id is unique, the same id can be a favorite only once. A plain
            // INSERT of an id already present throws and aborts this step.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorites_reference_id` ON `favorites` (`reference_id`)");

            // Copy favorites from the legacy database
            Cursor cursor = App.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM favorite_contacts;", null);
            // The rows come from App.dbHelper's database, which is separate from the database
            // being migrated. Each contact_id read from favorite_contacts becomes a favorites row
            // with type 0.
            while (cursor.moveToNext()) {
                // sqlEscapeString wraps the value in single quotes and doubles any quote inside
                // it, so an id containing a quote still forms a valid literal in the concatenated
                // SQL.
                database.execSQL("INSERT INTO `favorites` (`reference_id`, `type`) VALUES (" + DatabaseUtils.sqlEscapeString(cursor.getString(cursor.getColumnIndex("contact_id"))) + ",0);");
            }
            cursor.close();
            // The same cursor variable is reused for the second legacy table, whose fav_extension
            // values are stored with type 1. The first cursor is closed before the reassignment.
            cursor = App.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM extensions_favorites;", null);
            while (cursor.moveToNext()) {
                database.execSQL("INSERT INTO `favorites` (`reference_id`, `type`) VALUES (" + DatabaseUtils.sqlEscapeString(cursor.getString(cursor.getColumnIndex("fav_extension"))) + ",1);");
            }
            cursor.close();

            // Both reply columns are nullable with no default, so existing messages and chats read
            // NULL.
            database.execSQL("ALTER TABLE `message` ADD `reply_message_id` TEXT");
            database.execSQL("ALTER TABLE `chat` ADD `reply_draft_message_uid` TEXT");
        }
    };

    androidx.room.migration.Migration MIGRATION_49_50 = new androidx.room.migration.Migration(49, 50) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Version 49 to 50: adds a nullable message subtype and creates three views: a reduced
            // chat list, a chat list ordered only by message time, and a contact number list for
            // dialer search.
            database.execSQL("ALTER TABLE `message` ADD `subtype` TEXT");
            // Only chats with a last message are listed, newest first, with just the fields
            // selected here.
            database.execSQL("CREATE VIEW `chat_for_shortcuts` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.group_name, e.name AS e_name, lm.timestamp AS lm_timestamp FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user  WHERE lm.uid IS NOT NULL ORDER BY lm.timestamp DESC");
            // This view has the same columns and filter as chat_sessions_view at this version,
            // except group_type, which it does not select. Its sort ignores pinned_timestamp, so a
            // pinned chat sits wherever its last message time puts it.
            database.execSQL("CREATE VIEW `chat_with_relations_view_sent_timestamp_ordering` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.draft_message, chat.marked_unread, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user WHERE lm.uid IS NOT NULL ORDER BY lm.timestamp DESC, chat._id DESC");
            // One row per contact number. A contact with no number rows gets a NULL number from
            // the LEFT JOIN, and NULL != '' is not true, so such contacts and any empty numbers
            // are left out.
            database.execSQL("CREATE VIEW `central_phone_book_contact_for_dialer_search` " +
                    "AS SELECT contact_id, full_name, number FROM " +
                    "central_phone_book_contact LEFT JOIN central_phone_book_contact_number ON " +
                    "central_phone_book_contact.contact_id = central_phone_book_contact_number.cpb_contact_id " +
                    "WHERE number != ''");
        }
    };

    androidx.room.migration.Migration MIGRATION_50_51 = new androidx.room.migration.Migration(50, 51) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Version 50 to 51: recreates the dialer search view with contact_type and email from
            // the contact and type from the number row. The filter is unchanged.
            database.execSQL("DROP VIEW `central_phone_book_contact_for_dialer_search`");
            database.execSQL("CREATE VIEW `central_phone_book_contact_for_dialer_search` " +
                    "AS SELECT contact_id, full_name, number, contact_type, email, type FROM " +
                    "central_phone_book_contact LEFT JOIN central_phone_book_contact_number ON " +
                    "central_phone_book_contact.contact_id = central_phone_book_contact_number.cpb_contact_id " +
                    "WHERE number != ''");
        }
    };

    androidx.room.migration.Migration MIGRATION_51_52 = new androidx.room.migration.Migration(51, 52) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // CREATE VIEW `participant_extension_view`
            database.execSQL("CREATE VIEW `participant_extension_view` AS SELECT participant._id, participant.chat_id, participant.session_id, participant.user_id, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived FROM participant LEFT JOIN extensions e ON e.user_id = participant.user_id ORDER BY e.name ASC");
            // Version 51 to 52: the participant view above lists each participant with its
            // extension fields, sorted by name. Participants with no matching extension get NULL
            // e_ columns, which SQLite sorts first in ascending order. Existing messages get
            // mentioned 0, and the two new chat columns start NULL.
            database.execSQL("ALTER TABLE `message` ADD `mentioned` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `chat` ADD `draft_message_type` TEXT");
            database.execSQL("ALTER TABLE `chat` ADD `group_type` TEXT");
        }
    };

    androidx.room.migration.Migration MIGRATION_52_53 = new androidx.room.migration.Migration(52, 53) {
        // Builds a RecentDataMigrator and passes it the recent DAO, the extension DAO and the JSON
        // mapper from the App singleton. This work goes through Room's DAOs, not through the
        // database handle passed to migrate.
        private static void migrateRecents() {
            new RecentDataMigrator().updateRecentsFromExtensions(
                    App.getInstance().getRoomDb().getRecentDao(), App.getInstance().getRoomDb().getExtensionDao(), App.getInstance().jsonMapper
            );
        }

        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Version 52 to 53: adds a nullable emails column to recent. The recent rows are then
            // updated from extension data on a separate thread.
            database.execSQL("ALTER TABLE `recent` ADD `emails` TEXT");

            // The update runs on its own single-thread executor, so migrate returns without
            // waiting for it. An exception thrown inside the task ends only that task and does not
            // affect this migration step.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> migrateRecents());
            // shutdown accepts no new tasks but lets the queued update run to completion, after
            // which the executor's thread ends.
            executor.shutdown();
        }
    };

    androidx.room.migration.Migration MIGRATION_53_54 = new androidx.room.migration.Migration(53, 54) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Version 53 to 54: recreates chat_sessions_view so it also selects chat.group_type,
            // which was added in the 51 to 52 step. Filter and ordering are unchanged.
            database.execSQL("DROP VIEW `chat_sessions_view`");
            database.execSQL("CREATE VIEW `chat_sessions_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.draft_message, chat.marked_unread, chat.group_type, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user  WHERE lm.uid IS NOT NULL ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
        }
    };

    androidx.room.migration.Migration MIGRATION_54_55 = new androidx.room.migration.Migration(54, 55) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Copy the sms tables into *_old tables and drop the originals
            database.execSQL("CREATE TABLE `mms_slide_old` (`msg_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `content` TEXT NOT NULL, `file_transfer_status` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `local_file_path` TEXT NOT NULL, `content_type` TEXT NOT NULL, `file_name` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`msg_id`) REFERENCES `sms_message_old`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            // The column order here matches sms_conversation as built earlier: the version 36 to
            // 37 columns, then draft_mms_files appended in 46 to 47. That match is what allows the
            // SELECT * copy below.
            database.execSQL("CREATE TABLE `sms_conversation_old` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT NOT NULL, `contact_id` INTEGER, `extension_user_id` TEXT, `name` TEXT, `avatar` TEXT, `unread_count` INTEGER NOT NULL, `last_message_id` INTEGER, `draft_message` TEXT, `draft_mms_files` TEXT)");
            database.execSQL("CREATE TABLE `sms_message_old` (`server_id` INTEGER, `number` TEXT NOT NULL, `status` INTEGER NOT NULL, `message` TEXT NOT NULL, `sent_timestamp` INTEGER NOT NULL, `delivery_timestamp` INTEGER, `read` INTEGER NOT NULL, `type` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            // The *_old index names carry the suffix because the original indexes still exist at
            // this point, and index names must be unique across the whole database.
            database.execSQL("CREATE INDEX index_sms_conversation_old_last_message_id ON sms_conversation_old (last_message_id)");
            database.execSQL("CREATE INDEX index_sms_conversation_old_name ON sms_conversation_old (name)");
            database.execSQL("CREATE UNIQUE INDEX index_sms_conversation_old_number ON sms_conversation_old (number)");
            database.execSQL("CREATE INDEX index_sms_message_old_number ON sms_message_old (number)");
            database.execSQL("CREATE INDEX index_sms_message_old_read ON sms_message_old (read)");
            database.execSQL("CREATE INDEX index_sms_message_old_sent_timestamp ON sms_message_old (sent_timestamp)");
            database.execSQL("CREATE UNIQUE INDEX index_sms_message_old_server_id ON sms_message_old (server_id)");
            database.execSQL("CREATE INDEX index_sms_message_old_status ON sms_message_old (status)");
            // SELECT * copies by column position, not by name, so the message and slide copies
            // list their columns by name. OR IGNORE skips any row that breaks a unique
            // or NOT NULL constraint instead of aborting the step.
            database.execSQL("INSERT OR IGNORE INTO `sms_message_old` (`_id`, `server_id`, `number`, `status`, `message`, `sent_timestamp`, `delivery_timestamp`, `read`, `type`) SELECT `_id`, `server_id`, `number`, `status`, `message`, `sent_timestamp`, `delivery_timestamp`, `read`, `type` FROM `sms_message`");
            // Because the column orders match, SELECT * lines up by position: _id to _id, number
            // to number, through draft_mms_files in the last slot.
            database.execSQL("INSERT OR IGNORE INTO `sms_conversation_old` SELECT * FROM `sms_conversation`");
            database.execSQL("INSERT OR IGNORE INTO `mms_slide_old` (`id`, `msg_id`, `type`, `content`, `file_transfer_status`, `is_deleted`, `local_file_path`, `content_type`, `file_name`, `file_size`) SELECT `id`, `msg_id`, `type`, `content`, `file_transfer_status`, `is_deleted`, `local_file_path`, `content_type`, `file_name`, `file_size` FROM `mms_slide`");
            // The copies above must finish before these drops, because this step keeps the
            // existing SMS data only in the *_old tables. The new tables created below start
            // empty.
            database.execSQL("DROP TABLE IF EXISTS `sms_message`");
            database.execSQL("DROP TABLE IF EXISTS `sms_conversation`");
            database.execSQL("DROP TABLE IF EXISTS `mms_slide`");
            // IF EXISTS lets these statements pass when the indexes went away together with their
            // tables.
            database.execSQL("DROP INDEX IF EXISTS `index_sms_conversation_number`");
            database.execSQL("DROP INDEX IF EXISTS `index_sms_conversation_name`");
            database.execSQL("DROP INDEX IF EXISTS `index_sms_conversation_last_message_id`");
            database.execSQL("DROP INDEX IF EXISTS `index_sms_message_server_id`");
            database.execSQL("DROP INDEX IF EXISTS `index_sms_message_number`");
            database.execSQL("DROP INDEX IF EXISTS `index_sms_message_sent_timestamp`");
            database.execSQL("DROP INDEX IF EXISTS `index_sms_message_status`");

            // DROP OLD VIEW
            database.execSQL("DROP VIEW `sms_conversation_with_last_msg`");
            // SQLite does not drop views when their tables are dropped, so the views over the old
            // tables are removed here. Matching *_old views are then created over the *_old
            // tables.
            database.execSQL("DROP VIEW `sms_mms_slide_view`");
            database.execSQL("CREATE VIEW `sms_conversation_with_last_msg_old` AS SELECT sms_conversation_old._id, sms_conversation_old.number, sms_conversation_old.name, sms_conversation_old.avatar, sms_conversation_old.last_message_id, sms_conversation_old.contact_id, sms_conversation_old.extension_user_id, sms_conversation_old.unread_count, sms_conversation_old.draft_message, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.number AS lm_number, lm.server_id AS lm_server_id, lm.message AS lm_message, lm.delivery_timestamp AS lm_delivery_timestamp, lm.sent_timestamp AS lm_sent_timestamp, lm.status AS lm_status, lm.type AS lm_type FROM sms_conversation_old  LEFT JOIN extensions e ON e.user_id = sms_conversation_old.extension_user_id  LEFT JOIN sms_message_old lm ON lm._id = sms_conversation_old.last_message_id  WHERE last_message_id IS NOT NULL  ORDER BY lm.sent_timestamp DESC, sms_conversation_old._id DESC");
            database.execSQL("CREATE VIEW `sms_mms_slide_view_old` AS SELECT msg._id, msg.server_id, msg.number, msg.status, msg.message, msg.sent_timestamp, msg.delivery_timestamp, msg.read, msg.type, s.id AS s_id, s.type AS s_type, s.content AS s_content, s.file_transfer_status AS s_file_transfer_status, s.is_deleted AS s_is_deleted, s.local_file_path AS s_local_file_path, s.content_type AS s_content_type, s.file_name AS s_file_name, s.file_size AS s_file_size FROM sms_message_old msg LEFT JOIN mms_slide_old s ON msg._id = s.msg_id ORDER BY msg.sent_timestamp ASC, s.id ASC");

            // RENAME OLD TRIGGERS
            database.execSQL("DROP TRIGGER IF EXISTS room_fts_content_sync_sms_message_fts_BEFORE_UPDATE;");
            // Like the views, triggers are removed here by name. IF EXISTS covers triggers that
            // already went away with their table.
            database.execSQL("DROP TRIGGER IF EXISTS room_fts_content_sync_sms_message_fts_BEFORE_DELETE;");
            database.execSQL("DROP TRIGGER IF EXISTS room_fts_content_sync_sms_message_fts_AFTER_UPDATE;");
            database.execSQL("DROP TRIGGER IF EXISTS room_fts_content_sync_sms_message_fts_AFTER_INSERT;");
            database.execSQL("DROP TABLE IF EXISTS sms_message_fts;");
            // The FTS table is recreated under an _old name as external content for
            // sms_message_old. The four *_old triggers then keep its docid equal to the
            // sms_message_old rowid on insert, update and delete.
            database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `sms_message_fts_old` USING FTS4(`number` TEXT NOT NULL, `message` TEXT NOT NULL, content=`sms_message_old`)");
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_BEFORE_UPDATE BEFORE UPDATE ON `sms_message_old` BEGIN DELETE FROM `sms_message_fts_old` WHERE `docid`=OLD.`rowid`; END;");
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_BEFORE_DELETE BEFORE DELETE ON `sms_message_old` BEGIN DELETE FROM `sms_message_fts_old` WHERE `docid`=OLD.`rowid`; END;");
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_AFTER_UPDATE AFTER UPDATE ON `sms_message_old` BEGIN INSERT INTO `sms_message_fts_old`(`docid`, `number`, `message`) VALUES (NEW.`rowid`, NEW.`number`, NEW.`message`); END;");
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_AFTER_INSERT AFTER INSERT ON `sms_message_old` BEGIN INSERT INTO `sms_message_fts_old`(`docid`, `number`, `message`) VALUES (NEW.`rowid`, NEW.`number`, NEW.`message`); END;");

            // 1. Recreate 'sms_conversation' table with:
            // - renamed column 'last_message_id' -> 'last_message_uid'
            // - new column 'session_id'
            database.execSQL("CREATE TABLE `sms_conversation` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT NOT NULL, `session_id` TEXT, `contact_id` INTEGER, `extension_user_id` TEXT, `name` TEXT, `avatar` TEXT, `unread_count` INTEGER NOT NULL, `last_message_uid` TEXT, `draft_message` TEXT, `draft_mms_files` TEXT)");

            // 2. Recreate 'sms_message' table with:
            // - new TEXT column 'uid'
            // - renamed column 'number' -> 'session_id'
            // - get rid of 'read' column and replace it with 'direction' and 'is_dirty'
            database.execSQL("CREATE TABLE `sms_message` (`uid` TEXT NOT NULL, `session_id` TEXT NOT NULL, `status` INTEGER NOT NULL, `message` TEXT NOT NULL, `sent_timestamp` INTEGER NOT NULL, `type` INTEGER NOT NULL, `direction` INTEGER NOT NULL, `is_dirty` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");

            // 3. Recreate 'mms_slide' table with:
            // - rename 'msg_id'-> 'msg_uid'
            // - change type of 'msg_uid' from INTEGER -> TEXT
            database.execSQL("CREATE TABLE `mms_slide` (`msg_uid` TEXT NOT NULL, `type` INTEGER NOT NULL, `content` TEXT NOT NULL, `file_transfer_status` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `local_file_path` TEXT NOT NULL, `content_type` TEXT NOT NULL, `file_name` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`msg_uid`) REFERENCES `sms_message`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");

            // 4. Create new table sms_sync_job
            database.execSQL("CREATE TABLE `sms_sync_job` (`session_id` TEXT NOT NULL PRIMARY KEY, `timestamp`  INTEGER NOT NULL, `next_page` INTEGER)");
            // session_id is the primary key, so there is at most one sync job per session.
            // next_page is nullable.
            database.execSQL("CREATE INDEX index_sms_sync_job_session_id ON sms_sync_job (session_id)");

            // 5. Create indexes
            database.execSQL("CREATE INDEX index_sms_conversation_last_message_uid ON sms_conversation (last_message_uid)");
            // These names were freed by the index drops above, so they can be reused on the new
            // tables.
            database.execSQL("CREATE INDEX index_sms_conversation_name ON sms_conversation (name)");
            // Each non-null session_id belongs to at most one conversation, while rows with a NULL
            // session_id may repeat.
            database.execSQL("CREATE UNIQUE INDEX index_sms_conversation_session_id ON sms_conversation (session_id)");
            database.execSQL("CREATE INDEX index_sms_message_sent_timestamp ON sms_message (sent_timestamp)");
            database.execSQL("CREATE INDEX index_sms_message_session_id ON sms_message (session_id)");
            database.execSQL("CREATE INDEX index_sms_message_status ON sms_message (status)");
            // mms_slide's foreign key points at sms_message.uid, and this unique index is what
            // gives that parent key its uniqueness. SQLite checks the parent key only when rows
            // are written, so the index only has to exist before slides are inserted, not before
            // the child table is created.
            database.execSQL("CREATE UNIQUE INDEX index_sms_message_uid ON sms_message (uid)");

            // 6. Create views
            database.execSQL("CREATE VIEW `sms_mms_slide_view` AS SELECT msg._id, msg.uid, msg.session_id, msg.status, msg.message, msg.sent_timestamp, msg.type, msg.direction, s.id AS s_id, s.type AS s_type, s.content AS s_content, s.file_transfer_status AS s_file_transfer_status, s.is_deleted AS s_is_deleted, s.local_file_path AS s_local_file_path, s.content_type AS s_content_type, s.file_name AS s_file_name, s.file_size AS s_file_size FROM sms_message msg LEFT JOIN mms_slide s ON msg.uid = s.msg_uid ORDER BY msg.sent_timestamp ASC, s.id ASC");
            // Conversations now reach their last message by text uid instead of integer id. The
            // view exposes session_id and lm_direction and no longer has the number and server_id
            // message fields.
            database.execSQL("CREATE VIEW `sms_conversation_with_last_msg` AS SELECT sms_conversation._id, sms_conversation.number, sms_conversation.session_id, sms_conversation.name, sms_conversation.avatar, sms_conversation.last_message_uid, sms_conversation.contact_id, sms_conversation.extension_user_id, sms_conversation.unread_count, sms_conversation.draft_message, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.message AS lm_message, lm.sent_timestamp AS lm_sent_timestamp, lm.status AS lm_status, lm.type AS lm_type, lm.direction AS lm_direction FROM sms_conversation  LEFT JOIN extensions e ON e.user_id = sms_conversation.extension_user_id  LEFT JOIN sms_message lm ON lm.uid = sms_conversation.last_message_uid  WHERE last_message_uid IS NOT NULL  ORDER BY lm.sent_timestamp DESC, sms_conversation._id DESC");

            // 7. Create FTS table and triggers
            database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `sms_message_fts` USING FTS4(`session_id` TEXT NOT NULL, `message` TEXT NOT NULL, content=`sms_message`)");
            // These triggers recreate the full-text sync for the new sms_message, indexing
            // session_id and message under docid equal to the row's rowid.
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_BEFORE_UPDATE BEFORE UPDATE ON `sms_message` BEGIN DELETE FROM `sms_message_fts` WHERE `docid`=OLD.`rowid`; END;");
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_BEFORE_DELETE BEFORE DELETE ON `sms_message` BEGIN DELETE FROM `sms_message_fts` WHERE `docid`=OLD.`rowid`; END;");
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_AFTER_UPDATE AFTER UPDATE ON `sms_message` BEGIN INSERT INTO `sms_message_fts`(`docid`, `session_id`, `message`) VALUES (NEW.`rowid`, NEW.`session_id`, NEW.`message`); END;");
            // In each insert trigger the column list and the VALUES list are in the same order,
            // session_id then message.
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_AFTER_INSERT AFTER INSERT ON `sms_message` BEGIN INSERT INTO `sms_message_fts`(`docid`, `session_id`, `message`) VALUES (NEW.`rowid`, NEW.`session_id`, NEW.`message`); END;");
        }
    };

    androidx.room.migration.Migration MIGRATION_55_56 = new androidx.room.migration.Migration(55, 56) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // 1. Add sms_message.sender_user_id
            database.execSQL("ALTER TABLE `sms_message` ADD `sender_user_id` TEXT NOT NULL DEFAULT ''");

            // 2. Add sender user id column to sms_mms_slide_view and sms_conversation_with_last_msg views
            database.execSQL("DROP VIEW `sms_conversation_with_last_msg`");
            // Version 55 to 56: both SMS views are dropped here, after sender_user_id is added to
            // sms_message (it gets '' for existing rows because NOT NULL needs a non-null
            // default), so they can be recreated with the sender column.
            database.execSQL("DROP VIEW `sms_mms_slide_view`");
            // This first form of the slide view adds only msg.sender_user_id. It is replaced a few
            // statements below.
            database.execSQL("CREATE VIEW `sms_mms_slide_view` AS SELECT msg._id, msg.uid, msg.session_id, msg.status, msg.message, msg.sent_timestamp, msg.type, msg.direction, msg.sender_user_id, s.id AS s_id, s.type AS s_type, s.content AS s_content, s.file_transfer_status AS s_file_transfer_status, s.is_deleted AS s_is_deleted, s.local_file_path AS s_local_file_path, s.content_type AS s_content_type, s.file_name AS s_file_name, s.file_size AS s_file_size FROM sms_message msg LEFT JOIN mms_slide s ON msg.uid = s.msg_uid ORDER BY msg.sent_timestamp ASC, s.id ASC");
            // The conversation view additionally exposes the last message's sender as
            // lm_sender_user_id. Filter and ordering are unchanged.
            database.execSQL("CREATE VIEW `sms_conversation_with_last_msg` AS SELECT sms_conversation._id, sms_conversation.number, sms_conversation.session_id, sms_conversation.name, sms_conversation.avatar, sms_conversation.last_message_uid, sms_conversation.contact_id, sms_conversation.extension_user_id, sms_conversation.unread_count, sms_conversation.draft_message, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.message AS lm_message, lm.sent_timestamp AS lm_sent_timestamp, lm.status AS lm_status, lm.type AS lm_type, lm.direction AS lm_direction, lm.sender_user_id AS lm_sender_user_id FROM sms_conversation  LEFT JOIN extensions e ON e.user_id = sms_conversation.extension_user_id  LEFT JOIN sms_message lm ON lm.uid = sms_conversation.last_message_uid  WHERE last_message_uid IS NOT NULL  ORDER BY lm.sent_timestamp DESC, sms_conversation._id DESC");
            // 3. Add sender name and avatar to sms_mms_slide_view
            database.execSQL("DROP VIEW `sms_mms_slide_view`");
            // The final slide view also joins extensions on sender_user_id. Its unaliased e.name
            // and e.avatar columns come out as name and avatar, and they are NULL for senders with
            // no extension row, such as the '' given to older messages.
            database.execSQL("CREATE VIEW `sms_mms_slide_view` AS SELECT msg._id, msg.uid, msg.session_id, msg.status, msg.message, msg.sent_timestamp, msg.type, msg.direction, msg.sender_user_id, e.name, e.avatar, s.id AS s_id, s.type AS s_type, s.content AS s_content, s.file_transfer_status AS s_file_transfer_status, s.is_deleted AS s_is_deleted, s.local_file_path AS s_local_file_path, s.content_type AS s_content_type, s.file_name AS s_file_name, s.file_size AS s_file_size FROM sms_message msg LEFT JOIN extensions e ON msg.sender_user_id = e.user_id LEFT JOIN mms_slide s ON msg.uid = s.msg_uid ORDER BY msg.sent_timestamp ASC, s.id ASC");
        }
    };

    /**
     * Version 56 to 57: adds message file names and reaction columns plus a modified-fetch job
     * table. It backfills file_name on a background thread.
     */
    androidx.room.migration.Migration MIGRATION_56_57 = new androidx.room.migration.Migration(56, 57) {

        // For every message returned by getFileMessages, parses its body as a FileUploadResponse
        // JSON object and stores that object's name as the message's file_name. A message whose
        // body fails to parse, or whose update throws, has its stack trace printed and is skipped,
        // and the loop continues with the next one.
        private static void migrateFileNames() {
            for (ChatMessage2 msg : App.getInstance().getRoomDb().getMessageDao().getFileMessages()) {
                try {
                    FileUploadResponse uploadResponse = App.getInstance().jsonMapper.fromJson(msg.body, FileUploadResponse.class);
                    App.getInstance().getRoomDb().getMessageDao().updateFileName(uploadResponse.getName(), msg.id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // file_name is added before the backfill task is submitted, so the column already
            // exists when the task writes to it.
            database.execSQL("ALTER TABLE `message` ADD `file_name` TEXT");
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // As in the 52 to 53 step, the backfill runs on a single-thread executor and migrate
            // continues without waiting. shutdown lets the submitted task finish and then ends the
            // thread.
            executor.execute(() -> {
                migrateFileNames();
            });
            executor.shutdown();

            // The three reaction columns start at 0 for every existing message.
            database.execSQL("ALTER TABLE `message` ADD `reaction_count` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `message` ADD `last_reaction` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `message` ADD `my_reaction` INTEGER NOT NULL DEFAULT 0");

            // The table gets an autoincrement id, and session_id is not unique, so several
            // modified-fetch jobs may exist for one session.
            database.execSQL("CREATE TABLE IF NOT EXISTS `modified_fetch_job` (`session_id` TEXT NOT NULL, `from_timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_modified_fetch_job_session_id` ON `modified_fetch_job` (`session_id`)");
        }
    };

    androidx.room.migration.Migration MIGRATION_57_58 = new androidx.room.migration.Migration(57, 58) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // add widget_selected column in chat table, and drop and recreate views
            database.execSQL("ALTER TABLE `chat` ADD `widget_selected` INTEGER NOT NULL DEFAULT 0");
            // Version 57 to 58: adds widget_selected to chat (0 for existing chats) and recreates
            // all three chat views so each selects it. The search view's second branch adds 0 AS
            // widget_selected at the same position.
            database.execSQL("DROP VIEW `chat_sessions_view`");
            database.execSQL("CREATE VIEW `chat_sessions_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.draft_message, chat.marked_unread, chat.group_type, chat.widget_selected, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user  WHERE lm.uid IS NOT NULL ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
            database.execSQL("DROP VIEW `chat_with_relations_view_sent_timestamp_ordering`");
            // This view still omits group_type and keeps its sort by last message time only.
            database.execSQL("CREATE VIEW `chat_with_relations_view_sent_timestamp_ordering` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.draft_message, chat.marked_unread, chat.widget_selected, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user WHERE lm.uid IS NOT NULL ORDER BY lm.timestamp DESC, chat._id DESC");
            database.execSQL("DROP VIEW `chat_sessions_search_view`");
            database.execSQL("CREATE VIEW `chat_sessions_search_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.marked_unread, chat.widget_selected, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user UNION SELECT NULL AS _id, NULL AS session_id, e1.user_id AS remote, 'chat' AS type, NULL AS admin, NULL AS group_name, 0 AS is_muted, 0 AS unread, NULL AS last_msg_id, NULL AS last_delivered_msg_id, 0 AS group_active, 0 AS participant_count, 0 AS typing_timestamp, 0 AS pinned_timestamp, 0 AS marked_unread, 0 AS widget_selected, e1.name AS e_name, e1.extension AS e_extension, e1.avatar AS e_avatar, e1.archived AS e_archived, NULL AS lm_uid, NULL AS lm_body, NULL AS lm_is_outgoing, NULL AS lm_status, NULL AS lm_timestamp, NULL AS lm_from_user, NULL AS lm_message_info, NULL AS lm_type, NULL AS lm_deleted, NULL AS lme_name FROM extensions e1 LEFT JOIN chat c1 ON e1.user_id = c1.remote WHERE c1._id IS NULL AND e1.archived = 0 ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
            // extensions also gets widget_selected with 0 for every existing row. The chat views
            // do not expose this extension column.
            database.execSQL("ALTER TABLE `extensions` ADD `widget_selected` INTEGER  NOT NULL DEFAULT 0");
        }
    };

    androidx.room.migration.Migration MIGRATION_58_59 = new androidx.room.migration.Migration(58, 59) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // add chat_icon, participants_hash column in chat table
            database.execSQL("ALTER TABLE `chat` ADD `chat_icon` TEXT DEFAULT NULL");
            // Version 58 to 59: adds nullable chat_icon and participants_hash to chat, then
            // recreates the two pinned-sorted chat views. chat_sessions_view selects both columns,
            // the search view selects only chat_icon, and its second branch fills it with NULL.
            database.execSQL("ALTER TABLE `chat` ADD `participants_hash` TEXT DEFAULT NULL");
            database.execSQL("DROP VIEW `chat_sessions_view`");
            database.execSQL("CREATE VIEW `chat_sessions_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.draft_message, chat.marked_unread, chat.group_type, chat.widget_selected, chat.chat_icon, chat.participants_hash, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user  WHERE lm.uid IS NOT NULL ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
            database.execSQL("DROP VIEW `chat_sessions_search_view`");
            // The sent-timestamp ordering view is not recreated in this step, so it keeps its
            // version 58 column list.
            database.execSQL("CREATE VIEW `chat_sessions_search_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.marked_unread, chat.widget_selected, chat.chat_icon, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user UNION SELECT NULL AS _id, NULL AS session_id, e1.user_id AS remote, 'chat' AS type, NULL AS admin, NULL AS group_name, 0 AS is_muted, 0 AS unread, NULL AS last_msg_id, NULL AS last_delivered_msg_id, 0 AS group_active, 0 AS participant_count, 0 AS typing_timestamp, 0 AS pinned_timestamp, 0 AS marked_unread, 0 AS widget_selected, NULL AS chat_icon, e1.name AS e_name, e1.extension AS e_extension, e1.avatar AS e_avatar, e1.archived AS e_archived, NULL AS lm_uid, NULL AS lm_body, NULL AS lm_is_outgoing, NULL AS lm_status, NULL AS lm_timestamp, NULL AS lm_from_user, NULL AS lm_message_info, NULL AS lm_type, NULL AS lm_deleted, NULL AS lme_name FROM extensions e1 LEFT JOIN chat c1 ON e1.user_id = c1.remote WHERE c1._id IS NULL AND e1.archived = 0 ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
        }
    };

    androidx.room.migration.Migration MIGRATION_59_60 = new androidx.room.migration.Migration(59, 60) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // add suspend and is_in_my_departments columns in extensions table
            database.execSQL("ALTER TABLE `extensions` ADD `suspend` INTEGER NOT NULL DEFAULT 0");
            // Version 59 to 60: suspend and is_in_my_departments are added before the views are
            // recreated, because the new views select e.suspend and the presence view selects both
            // columns. Existing extensions get 0 in each.
            database.execSQL("ALTER TABLE `extensions` ADD `is_in_my_departments` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("DROP VIEW `chat_sessions_search_view`");
            database.execSQL("CREATE VIEW `chat_sessions_search_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, " +
                    "chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.marked_unread, chat.widget_selected, chat.chat_icon, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, " +
                    "e.suspend AS e_suspend, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, " +
                    "lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote " +
                    "LEFT JOIN extensions lme ON lme.user_id = lm.from_user UNION SELECT NULL AS _id, NULL AS session_id, e1.user_id AS remote, 'chat' AS type, NULL AS admin, NULL AS group_name, 0 AS is_muted, 0 AS unread, NULL AS last_msg_id, " +
                    "NULL AS last_delivered_msg_id, 0 AS group_active, 0 AS participant_count, 0 AS typing_timestamp, 0 AS pinned_timestamp, 0 AS marked_unread, 0 AS widget_selected, NULL AS chat_icon, e1.name AS e_name, e1.extension AS e_extension, " +
                    "e1.avatar AS e_avatar, e1.archived AS e_archived, e1.suspend AS e_suspend, NULL AS lm_uid, NULL AS lm_body, NULL AS lm_is_outgoing, NULL AS lm_status, NULL AS lm_timestamp, NULL AS lm_from_user, NULL AS lm_message_info, NULL AS lm_type, " +
                    "NULL AS lm_deleted, NULL AS lme_name FROM extensions e1 LEFT JOIN chat c1 ON e1.user_id = c1.remote WHERE c1._id IS NULL AND e1.archived = 0 ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
            // The three chat views are rebuilt with suspend exposed as e_suspend. The search view
            // takes it from e1.suspend in the extension branch, so that column holds a real value
            // in both branches.
            database.execSQL("DROP VIEW `chat_with_relations_view_sent_timestamp_ordering`");
            database.execSQL("CREATE VIEW `chat_with_relations_view_sent_timestamp_ordering` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, " +
                    "chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.draft_message, chat.marked_unread, chat.widget_selected, " +
                    "e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, e.suspend AS e_suspend, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, " +
                    "lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name " +
                    "FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user " +
                    "WHERE lm.uid IS NOT NULL ORDER BY lm.timestamp DESC, chat._id DESC");
            database.execSQL("DROP VIEW `chat_sessions_view`");
            database.execSQL("CREATE VIEW `chat_sessions_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, " +
                    "chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.draft_message, chat.marked_unread, " +
                    "chat.group_type, chat.widget_selected, chat.chat_icon, chat.participants_hash, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, " +
                    "e.suspend AS e_suspend, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, " +
                    "lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name " +
                    "FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user " +
                    " WHERE lm.uid IS NOT NULL ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");

            // add extension_presence table
            database.execSQL("CREATE TABLE IF NOT EXISTS `extension_presence` (`extension` TEXT NOT NULL, `status_code` INTEGER NOT NULL," +
                    " `status_message` TEXT, `online_status` INTEGER NOT NULL, `desktop_status` INTEGER NOT NULL, `mobile_status` INTEGER NOT NULL," +
                    " `web_status` INTEGER NOT NULL, `status_icon` INTEGER NOT NULL, `ringing` INTEGER NOT NULL, PRIMARY KEY(`extension`))");

            // Presence is keyed by extension number, not by user_id, and the view joins on
            // extensions.extension. Extensions without a presence row appear with every ep_ column
            // NULL.
            database.execSQL("CREATE VIEW `extension_with_presence_view` AS SELECT " +
                    "extensions.user_id, " +
                    " extensions.extension, " +
                    " extensions.name, " +
                    " extensions.email, " +
                    " extensions.protocol, " +
                    " extensions.description, " +
                    " extensions.voicemail, " +
                    " extensions.avatar, " +
                    " extensions.dnd, " +
                    " extensions.show_in_app, " +
                    " extensions.archived, " +
                    " extensions.sms_did, " +
                    " extensions.departments, " +
                    " extensions.mobile_phones," +
                    " extensions.suspend," +
                    " extensions.is_in_my_departments," +
                    " extension_presence.status_code AS ep_status_code, " +
                    " extension_presence.status_message AS ep_status_message, " +
                    " extension_presence.online_status AS ep_online_status, " +
                    " extension_presence.desktop_status AS ep_desktop_status, " +
                    " extension_presence.mobile_status AS ep_mobile_status, " +
                    " extension_presence.web_status AS ep_web_status, " +
                    " extension_presence.status_icon AS ep_status_icon, " +
                    " extension_presence.ringing AS ep_ringing " +
                    " FROM extensions " +
                    " LEFT JOIN extension_presence ON extensions.extension = extension_presence.extension");
        }
    };

    androidx.room.migration.Migration MIGRATION_60_61 = new androidx.room.migration.Migration(60, 61) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Version 60 to 61: adds thread ids to fetch jobs, messages and modified-fetch jobs,
            // creates the thread table and a thread view, and rebuilds the last_message chat_id
            // index.
            database.execSQL("ALTER TABLE `fetch_job` ADD `thread_id` TEXT;");
            // Dropping the index and then creating it again ensures index_last_message_chat_id
            // exists on last_message(chat_id) with exactly this definition, whatever form it had
            // before.
            database.execSQL("DROP INDEX IF EXISTS index_last_message_chat_id;");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_last_message_chat_id` ON `last_message` (`chat_id`)");
            database.execSQL("ALTER TABLE `message` ADD `thread_id` TEXT");
            // Existing messages get is_thread_root 0. Their thread_id stays NULL, and the index on
            // thread_id below covers those NULL rows too.
            database.execSQL("ALTER TABLE `message` ADD `is_thread_root` INTEGER DEFAULT 0 NOT NULL");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_message_thread_id` ON `message` (`thread_id`)");
            database.execSQL("ALTER TABLE `modified_fetch_job` ADD `thread_id` TEXT");

            // add thread table
            database.execSQL("CREATE TABLE IF NOT EXISTS `thread`" +
                    " (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `unread` INTEGER NOT NULL," +
                    " `muted` INTEGER NOT NULL, `session_id` TEXT NOT NULL, `origin` TEXT NOT NULL," +
                    " `last_msg_id` TEXT, `draft_msg` TEXT, `draft_msg_type` TEXT," +
                    " `reply_draft_msg_uid` TEXT, PRIMARY KEY(`id`))");
            // Thread ids are the text primary key, and many threads may share one session_id,
            // which this index speeds up.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_thread_session_id` ON `thread` (`session_id`)");

            // thread with relations view
            database.execSQL("CREATE VIEW `thread_with_relations` AS SELECT thread.id, thread.name, thread.muted, thread.unread," +
                    " thread.session_id, thread.origin, thread.last_msg_id, thread.draft_msg, " +
                    "thread.draft_msg_type, thread.reply_draft_msg_uid, chat.group_name, chat._id, " +
                    "chat.chat_icon, lm.uid AS lm_uid, lm.body AS lm_body, " +
                    "lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, " +
                    "lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, " +
                    "lm.deleted AS lm_deleted, lme.name AS lme_name " +
                    "FROM thread LEFT JOIN chat ON thread.session_id = chat.session_id " +
                    "LEFT JOIN last_message lm ON thread.last_msg_id = lm.uid " +
                    "LEFT JOIN extensions lme ON lme.user_id = lm.from_user ORDER BY lm.timestamp DESC");
        }
    };

    /**
     * Version 61 to 62: adds a nullable last_delivered_msg_id to thread and creates
     * meeting_messages. There `from` is a keyword and must stay backticked, and file_size, state
     * and is_external must be supplied on every insert.
     */
    androidx.room.migration.Migration MIGRATION_61_62 = new androidx.room.migration.Migration(61, 62) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Add last_delivered_msg_id in thread table
            database.execSQL("ALTER TABLE `thread` ADD `last_delivered_msg_id` TEXT DEFAULT NULL;");
            // Add meeting_messages table
            database.execSQL("CREATE TABLE IF NOT EXISTS `meeting_messages` (`id` INTEGER NOT NULL, `meeting_id` TEXT NOT NULL," +
                            " `created_at` INTEGER NOT NULL, `type` INTEGER NOT NULL, `body` TEXT, `from` TEXT, `from_name` TEXT," +
                            " `from_extension` TEXT, `from_avatar` TEXT, `is_outgoing` INTEGER NOT NULL, `local_file_path` TEXT," +
                            " `file_name` TEXT, `file_type` TEXT, `file_size` INTEGER NOT NULL, `file_url` TEXT," +
                            " `state` INTEGER NOT NULL, `is_external` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };

    /**
     * Version 62 to 63: creates meeting_messages with the same definition as the previous step.
     * Because of IF NOT EXISTS, a meeting_messages table that is already present is left as it is,
     * rows included, and the step succeeds.
     */
    androidx.room.migration.Migration MIGRATION_62_63 = new androidx.room.migration.Migration(62, 63) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Add meeting_messages table
            database.execSQL("CREATE TABLE IF NOT EXISTS `meeting_messages` (`id` INTEGER NOT NULL, `meeting_id` TEXT NOT NULL," +
                    " `created_at` INTEGER NOT NULL, `type` INTEGER NOT NULL, `body` TEXT, `from` TEXT, `from_name` TEXT," +
                    " `from_extension` TEXT, `from_avatar` TEXT, `is_outgoing` INTEGER NOT NULL, `local_file_path` TEXT," +
                    " `file_name` TEXT, `file_type` TEXT, `file_size` INTEGER NOT NULL, `file_url` TEXT," +
                    " `state` INTEGER NOT NULL, `is_external` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        }
    };
}
