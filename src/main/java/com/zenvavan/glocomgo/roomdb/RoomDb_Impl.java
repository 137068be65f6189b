/*
 * Defines the app's Room SQLite database at schema version 63. It builds every table, index, FTS4
 * table, trigger and view, checks an existing file against that same schema, and hands out one
 * lazily built DAO per accessor. Room drives the open path through the delegate in
 * createOpenHelper: createAllTables and onCreate on a new file; onPreMigrate, migrations,
 * onValidateSchema and onPostMigrate on an upgrade; then onOpen, which turns on foreign keys and
 * starts invalidation tracking. Three things describe one schema and must change together: the SQL
 * in createAllTables, the expectations in onValidateSchema, and the identity hash given to
 * RoomOpenHelper. createInvalidationTracker tells observers which base tables stand behind each
 * view and FTS table. clearAllTables wipes the data but keeps the schema.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomDb_Impl extends RoomDb {
  /**
   * Each DAO field starts null and is filled once by its getter while holding a lock on this
   * database. Because the field is volatile, a finished instance is visible to threads that read
   * it without the lock. No other code in this class assigns these fields, so after the first call
   * a getter returns the same object.
   */
  private volatile ExtensionDao _extensionDao;

  /**
   * Its type is MessageDao, but getChatDao fills it with a ChatDaoImpl. getRequiredTypeConverters
   * keys MessageDao to ChatDaoImpl's converters to match, so the field type, the getter and the
   * converter entry move together.
   */
  private volatile MessageDao _chatDao;

  /**
   * Its type is ChatMessageDao, and getMessageDao fills it with a MessageDaoImpl. This is the
   * reverse of what the names of this field and _chatDao suggest.
   */
  private volatile ChatMessageDao _messageDao;

  /**
   * getChatLastMessageDao fills it with a LastMessageDaoImpl, and the converter map pairs
   * ChatLastMessageDao with that same class.
   */
  private volatile ChatLastMessageDao _lastMessageDao;

  /**
   * getPinnedMessageDao fills it with a PinnedMessageDaoImpl.
   */
  private volatile PinnedMessageDao _pinnedMessageDao;

  /**
   * getChatLastSeenDao fills it with a ChatLastSeenDaoImpl.
   */
  private volatile ChatLastSeenDao _chatLastSeenDao;

  /**
   * getParticipantDao fills it with a ParticipantDao. getParticipantWithExtensionDao keeps a
   * separate ParticipantDao in _participantDao_1, so the two getters never share an instance.
   */
  private volatile ChatDao2 _participantDao;

  /**
   * getFetchJobDao fills it with a FetchJobDaoImpl.
   */
  private volatile FetchJobDao _fetchJobDao;

  /**
   * Its type is ChatMessageStore, and getGroupChatIconDao fills it with a GroupChatIconDaoImpl.
   */
  private volatile ChatMessageStore _groupChatIconDao;

  /**
   * getVoicemailDao fills it with a VoicemailDaoImpl.
   */
  private volatile VoicemailDao _voicemailDao;

  /**
   * getRecentDao fills it with a RecentDaoImpl.
   */
  private volatile RecentDao _recentDao;

  /**
   * getDuplicateMessageDao fills it with a DuplicateMessageDaoImpl.
   */
  private volatile DuplicateMessageDao _duplicateMessageDao;

  /**
   * Its type is app.mms.SmsRepository, and getSmsConversationDao fills it with
   * app.mms.ConversationDaoImpl. Keep it apart from _smsConversationDao_1, whose type comes from
   * the app.sms package.
   */
  private volatile app.mms.SmsRepository _smsConversationDao;

  /**
   * getSmsMessageDao fills it. The app.sms message DAO lives in _smsMessageDao_1 behind
   * getSmsMessageOldDao.
   */
  private volatile app.mms.SmsMessageDao _smsMessageDao;

  /**
   * getSmsSyncJobDao fills it with an app.mms.SmsSyncJobDao2.
   */
  private volatile app.mms.SmsSyncJobDao _smsSyncJobDao;

  /**
   * getSmsConversationOldDao fills it with app.sms.SmsConversationDaoImpl. The _1 suffix separates
   * it from the app.mms field with the same base name.
   */
  private volatile app.sms.SmsConversationDao _smsConversationDao_1;

  /**
   * getSmsMessageOldDao fills it with app.sms.SmsMessageOldDaoImpl.
   */
  private volatile app.sms.SmsMessageDao _smsMessageDao_1;

  /**
   * Its type is app.sms.MmsSlideDao, and getMmsSlideOldDao fills it. The app.mms slide DAO is in
   * _mmsSlideDao_1 behind getMmsSlideDao. The suffixes run opposite to the getter names, so check
   * both fields when editing either getter.
   */
  private volatile app.sms.MmsSlideDao _mmsSlideDao;

  /**
   * getCallbackPhoneNumberDao fills it with a CallbackPhoneNumberDaoImpl.
   */
  private volatile CallbackPhoneNumberDao _callbackPhoneNumberDao;

  /**
   * Its type is dorbetor.FeedbackApi2, and getAdvanceFeedbackDao fills it with
   * dorbetor.AdvanceFeedbackDaoImpl.
   */
  private volatile dorbetor.FeedbackApi2 _feedbackDao;

  /**
   * getMmsSlideDao fills it with app.mms.MmsSlideDaoImpl.
   */
  private volatile app.mms.MmsSlideDao _mmsSlideDao_1;

  /**
   * getSolsaBexDao fills it with app.phonebook2.SolsaBexDaoImpl.
   */
  private volatile app.phonebook2.SolsaBexDao _solsaBexDao;

  /**
   * getFavoriteDao fills it with data.favorite.FavoriteDaoImpl.
   */
  private volatile data.favorite.FavoriteDao _favoriteDao;

  /**
   * Its type is ParticipantDao2, and getModifiedFetchJobDao fills it with a
   * ModifiedFetchJobDaoImpl. The converter map keys ParticipantDao2 to that same class.
   */
  private volatile ParticipantDao2 _modifiedFetchJobDao;

  /**
   * This field holds a second participant DAO, for the participant_extension_view queries.
   */
  private volatile ChatDao2 _participantDao_1;

  /**
   * getPresenceDao fills it with app.presence.PresenceDaoImpl.
   */
  private volatile app.presence.PresenceDao _presenceDao;

  /**
   * Its type is app.thread.ThreadRepository, and getThreadDao fills it on first use.
   */
  private volatile app.thread.ThreadRepository _threadDao;

  /**
   * getMeetingMessageDao fills it with app.meeting.MeetingMessageDaoImpl.
   */
  private volatile app.meeting.MeetingMessageDao _meetingMessageDao;

  /**
   * Room calls this once while building the database, and every schema callback below runs through
   * the RoomOpenHelper built here. The two hash strings after the delegate are what RoomOpenHelper
   * compares with the hash stored in room_master_table when the file opens. A stored hash that
   * matches neither makes the open fail, so these strings must follow any schema change.
   */
  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 63, followed by the identity hash and the legacy identity hash.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(63) {
      // Builds schema version 63 from nothing. This runs on a brand-new file, and on the
      // destructive path right after dropAllTables. Tables, indexes and triggers use IF NOT
      // EXISTS, but the CREATE VIEW statements do not, so the method expects no view of the same
      // name to exist yet. Each statement's text must agree with onValidateSchema; views must
      // match character for character.
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // user_id is the TEXT primary key and is NOT NULL. A second row with the same user_id is a
        // constraint error unless the insert uses a conflict strategy. Every NOT NULL INTEGER
        // column, such as dnd, archived, suspend and is_in_my_departments, must be bound on each
        // insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `extensions` (`user_id` TEXT NOT NULL, `extension` TEXT, `name` TEXT, `email` TEXT, `protocol` TEXT, `description` TEXT, `voicemail` TEXT, `avatar` TEXT, `dnd` INTEGER NOT NULL, `departments` TEXT, `mobile_phones` TEXT, `show_in_app` INTEGER NOT NULL, `archived` INTEGER NOT NULL, `sms_did` TEXT, `widget_selected` INTEGER NOT NULL, `suspend` INTEGER NOT NULL, `is_in_my_departments` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        // A unique index on the primary-key column. onValidateSchema expects it by this exact
        // name, so it has to be removed or renamed in both places at once.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_extensions_user_id` ON `extensions` (`user_id`)");
        // Indexes archived, the column that chat_sessions_search_view filters on in its second
        // branch (e1.archived = 0).
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_extensions_archived` ON `extensions` (`archived`)");
        // _id is an AUTOINCREMENT rowid, so SQLite never hands out the id of a deleted chat again.
        // message.chat_id and participant.chat_id store these ids, but no foreign key links them,
        // so deleting a chat row leaves those tables untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT, `remote` TEXT, `type` TEXT, `admin` TEXT, `group_name` TEXT, `is_muted` INTEGER NOT NULL, `unread` INTEGER NOT NULL, `last_msg_id` TEXT, `last_delivered_msg_id` TEXT, `group_active` INTEGER NOT NULL, `participant_count` INTEGER NOT NULL, `typing_timestamp` INTEGER NOT NULL, `pinned_timestamp` INTEGER NOT NULL, `pinned_msg_event_uid` TEXT, `draft_message` TEXT, `draft_message_type` TEXT, `reply_draft_message_uid` TEXT, `marked_unread` INTEGER NOT NULL, `group_type` TEXT, `widget_selected` INTEGER NOT NULL, `chat_icon` TEXT, `participants_hash` TEXT)");
        // session_id is unique but nullable. SQLite treats NULLs as distinct in a unique index, so
        // any number of chats may have a NULL session_id, while two equal non-NULL values
        // conflict.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_session_id` ON `chat` (`session_id`)");
        // remote is unique when non-NULL: two chats with remote 'u1' conflict. Every chat view
        // joins extensions on e.user_id = chat.remote, so at most one chat row matches each
        // extension.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_remote` ON `chat` (`remote`)");
        // Indexes pinned_timestamp, the first sort key of chat_sessions_view. The index name says
        // pin_timestamp, and onValidateSchema checks that exact name, not the column name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_pin_timestamp` ON `chat` (`pinned_timestamp`)");
        // Chat messages keyed by an AUTOINCREMENT _id, with uid as a separate TEXT key. chat_id,
        // session_id and thread_id are plain columns with no foreign key. The column name
        // localf_path must keep that exact spelling, because validation compares names exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `chat_id` INTEGER NOT NULL, `session_id` TEXT, `body` TEXT, `is_outgoing` INTEGER NOT NULL, `status` TEXT, `deleted` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `from_user` TEXT, `type` TEXT, `message_info` TEXT, `localf_path` TEXT, `file_transfer` INTEGER NOT NULL, `is_dirty` INTEGER NOT NULL, `reply_message_id` TEXT, `subtype` TEXT, `mentioned` INTEGER NOT NULL, `file_name` TEXT, `reaction_count` INTEGER NOT NULL, `last_reaction` INTEGER NOT NULL, `my_reaction` INTEGER NOT NULL, `thread_id` TEXT, `is_thread_root` INTEGER NOT NULL)");
        // This index and the seven that follow must appear in onValidateSchema's _indicesMessage
        // set with the same name, uniqueness and column, or an upgraded file fails validation.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_session_id` ON `message` (`session_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_chat_id` ON `message` (`chat_id`)");
        // uid is the only unique index on message. Storing the same non-NULL uid twice is a
        // constraint error unless the insert uses a conflict strategy, while rows with NULL uid
        // never conflict.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_message_uid` ON `message` (`uid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_status` ON `message` (`status`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_is_outgoing` ON `message` (`is_outgoing`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_is_dirty` ON `message` (`is_dirty`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_timestamp` ON `message` (`timestamp`)");
        // Indexes thread_id so that filtering messages by thread does not have to read every row.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_thread_id` ON `message` (`thread_id`)");
        // Uses the same twelve columns as the first twelve of message. chat.last_msg_id and
        // thread.last_msg_id name rows here by uid, and that uid is what the chat and thread views
        // join on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `last_message` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `chat_id` INTEGER NOT NULL, `session_id` TEXT, `body` TEXT, `is_outgoing` INTEGER NOT NULL, `status` TEXT, `deleted` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `from_user` TEXT, `type` TEXT, `message_info` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_last_message_chat_id` ON `last_message` (`chat_id`)");
        // Unique uid means one last_message row per message uid. The views join on it, so a
        // duplicate would otherwise repeat a chat row.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_last_message_uid` ON `last_message` (`uid`)");
        // Unique session_id allows at most one last_message row per non-NULL session. Writing a
        // second row for 's1' conflicts instead of adding another last message.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_last_message_session_id` ON `last_message` (`session_id`)");
        // One pinned item per session, stored with its event uid, the pinned message's uid and
        // type, the content, a deleted flag and the event time. msg_uid has no foreign key to
        // message.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pinned_message` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_uid` TEXT, `session_id` TEXT, `msg_uid` TEXT, `msg_type` TEXT, `pin_content` TEXT, `deleted` INTEGER NOT NULL, `event_timestamp` INTEGER NOT NULL, `user_id` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_pinned_message_event_uid` ON `pinned_message` (`event_uid`)");
        // session_id is unique here, while event_uid above is indexed but not unique. A second pin
        // for the same session must replace the row rather than insert beside it.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_pinned_message_session_id` ON `pinned_message` (`session_id`)");
        // One timestamp per session. session_id is the TEXT primary key and is declared NOT NULL,
        // which SQLite does not imply for non-integer primary keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_last_seen` (`session_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`session_id`))");
        // Participants are tied to a chat by chat_id and session_id, and neither column has a
        // foreign key to chat.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `participant` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chat_id` INTEGER NOT NULL, `session_id` TEXT, `user_id` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_participant_session_id` ON `participant` (`session_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_participant_chat_id` ON `participant` (`chat_id`)");
        // The unique pair (session_id, user_id) stops one user appearing twice in a session.
        // ('s1','u1') twice conflicts; ('s1','u1') and ('s2','u1') do not. A row with NULL in
        // either column escapes the check.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_participant_session_id_user_id` ON `participant` (`session_id`, `user_id`)");
        // direction is a required INTEGER with its own index. from_msg_uid and to_msg_uid are TEXT
        // message uids with no foreign key, and thread_id is optional.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fetch_job` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT, `thread_id` TEXT, `direction` INTEGER NOT NULL, `from_msg_uid` TEXT, `to_msg_uid` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_fetch_job_session_id` ON `fetch_job` (`session_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_fetch_job_direction` ON `fetch_job` (`direction`)");
        // fromExtension is camelCase, unlike the other columns. That spelling is part of the
        // schema checked by onValidateSchema and is named in the unique index below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `voicemail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fromExtension` TEXT, `from_name` TEXT, `duration` INTEGER NOT NULL, `file_name` TEXT, `timestamp` INTEGER NOT NULL, `folder` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `last_synced` INTEGER NOT NULL)");
        // Unique (fromExtension, timestamp): two voicemails from '101' at time 1000 conflict,
        // while '101' and '102' at 1000 may coexist. Rows with NULL fromExtension never conflict.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_voicemail_fromExtension_timestamp` ON `voicemail` (`fromExtension`, `timestamp`)");
        // Call history rows. uuid is the unique key; number, name, timestamp and group_criteria
        // each get a plain index below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT, `number` TEXT, `name` TEXT, `duration` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `direction` INTEGER NOT NULL, `type` INTEGER NOT NULL, `avatar` TEXT, `group_criteria` TEXT, `emails` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_name` ON `recent` (`name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_number` ON `recent` (`number`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_timestamp` ON `recent` (`timestamp`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_recent_group_criteria` ON `recent` (`group_criteria`)");
        // Only uuid is unique among the recent indexes. Repeating a non-NULL uuid conflicts;
        // repeated names, numbers or timestamps are allowed.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_recent_uuid` ON `recent` (`uuid`)");
        // The composite primary key (duplicate_key, message_id) lets one key map to many message
        // ids and one id to many keys, but never the same pair twice. Neither column accepts NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `duplicate_message_table` (`duplicate_key` TEXT NOT NULL, `message_id` INTEGER NOT NULL, PRIMARY KEY(`duplicate_key`, `message_id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_duplicate_message_table_duplicate_key` ON `duplicate_message_table` (`duplicate_key`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_duplicate_message_table_message_id` ON `duplicate_message_table` (`message_id`)");
        // number is required but, unlike in sms_conversation_old, not unique; the unique key here
        // is session_id. last_message_uid names an sms_message uid with no foreign key, so the
        // referenced message may be gone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sms_conversation` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT NOT NULL, `session_id` TEXT, `contact_id` INTEGER, `extension_user_id` TEXT, `name` TEXT, `avatar` TEXT, `unread_count` INTEGER NOT NULL, `last_message_uid` TEXT, `draft_message` TEXT, `draft_mms_files` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sms_conversation_session_id` ON `sms_conversation` (`session_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_conversation_name` ON `sms_conversation` (`name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_conversation_last_message_uid` ON `sms_conversation` (`last_message_uid`)");
        // _id is declared last but is the AUTOINCREMENT rowid that the FTS triggers copy into
        // sms_message_fts as docid. uid, also NOT NULL, is the key that mms_slide references.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sms_message` (`uid` TEXT NOT NULL, `session_id` TEXT NOT NULL, `status` INTEGER NOT NULL, `message` TEXT NOT NULL, `sent_timestamp` INTEGER NOT NULL, `type` INTEGER NOT NULL, `sender_user_id` TEXT NOT NULL, `direction` INTEGER NOT NULL, `is_dirty` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // This unique index on uid is what lets mms_slide declare a foreign key to
        // sms_message(uid). SQLite requires a foreign key's parent columns to be the primary key
        // or covered by a unique index, and otherwise raises a foreign key mismatch on use.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sms_message_uid` ON `sms_message` (`uid`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_session_id` ON `sms_message` (`session_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_sent_timestamp` ON `sms_message` (`sent_timestamp`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_status` ON `sms_message` (`status`)");
        // An external-content FTS4 table. It stores only the full-text index and reads column
        // values from sms_message by rowid, so it stays in step only through the four triggers
        // that follow.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `sms_message_fts` USING FTS4(`session_id` TEXT NOT NULL, `message` TEXT NOT NULL, content=`sms_message`)");
        // Removes the old index entry before the row changes. An external-content FTS4 delete
        // reads the row's current values from sms_message to know which tokens to remove; after
        // the change it would read the new text and miss the old tokens.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_BEFORE_UPDATE BEFORE UPDATE ON `sms_message` BEGIN DELETE FROM `sms_message_fts` WHERE `docid`=OLD.`rowid`; END");
        // Same reason as the update case: the sms_message row must still exist when its index
        // entry is removed, so this must be a BEFORE trigger.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_BEFORE_DELETE BEFORE DELETE ON `sms_message` BEGIN DELETE FROM `sms_message_fts` WHERE `docid`=OLD.`rowid`; END");
        // Re-adds the entry once the new values are stored, with docid set to the row's rowid.
        // Together with the BEFORE UPDATE trigger, an update of rowid 7 becomes "delete docid 7",
        // then "insert docid 7" with the new session_id and message.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_AFTER_UPDATE AFTER UPDATE ON `sms_message` BEGIN INSERT INTO `sms_message_fts`(`docid`, `session_id`, `message`) VALUES (NEW.`rowid`, NEW.`session_id`, NEW.`message`); END");
        // Runs after the insert so that NEW.rowid holds the id SQLite assigned. In a BEFORE INSERT
        // trigger an auto-assigned rowid is not yet known.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_AFTER_INSERT AFTER INSERT ON `sms_message` BEGIN INSERT INTO `sms_message_fts`(`docid`, `session_id`, `message`) VALUES (NEW.`rowid`, NEW.`session_id`, NEW.`message`); END");
        // One sync record per session, with session_id as the primary key. next_page is the only
        // nullable column, and the separate session_id index below is also expected by validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sms_sync_job` (`session_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `next_page` INTEGER, PRIMARY KEY(`session_id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_sync_job_session_id` ON `sms_sync_job` (`session_id`)");
        // A second SMS message table keyed by number rather than session_id. server_id is nullable
        // but unique when set, so any number of rows may lack one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sms_message_old` (`server_id` INTEGER, `number` TEXT NOT NULL, `status` INTEGER NOT NULL, `message` TEXT NOT NULL, `sent_timestamp` INTEGER NOT NULL, `delivery_timestamp` INTEGER, `read` INTEGER NOT NULL, `type` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sms_message_old_server_id` ON `sms_message_old` (`server_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_old_number` ON `sms_message_old` (`number`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_old_sent_timestamp` ON `sms_message_old` (`sent_timestamp`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_old_status` ON `sms_message_old` (`status`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_message_old_read` ON `sms_message_old` (`read`)");
        // Unique number allows one conversation per phone number. last_message_id is an INTEGER
        // that the old view joins to sms_message_old._id, not to a uid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sms_conversation_old` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `number` TEXT NOT NULL, `contact_id` INTEGER, `extension_user_id` TEXT, `name` TEXT, `avatar` TEXT, `unread_count` INTEGER NOT NULL, `last_message_id` INTEGER, `draft_message` TEXT, `draft_mms_files` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sms_conversation_old_number` ON `sms_conversation_old` (`number`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_conversation_old_name` ON `sms_conversation_old` (`name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_sms_conversation_old_last_message_id` ON `sms_conversation_old` (`last_message_id`)");
        // Same external-content arrangement as sms_message_fts, indexing number and message from
        // sms_message_old by rowid.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `sms_message_fts_old` USING FTS4(`number` TEXT NOT NULL, `message` TEXT NOT NULL, content=`sms_message_old`)");
        // These four triggers mirror the sms_message_fts ones for the old tables. onPreMigrate
        // drops them and onPostMigrate recreates them, so their text here and there must stay
        // identical.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_BEFORE_UPDATE BEFORE UPDATE ON `sms_message_old` BEGIN DELETE FROM `sms_message_fts_old` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_BEFORE_DELETE BEFORE DELETE ON `sms_message_old` BEGIN DELETE FROM `sms_message_fts_old` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_AFTER_UPDATE AFTER UPDATE ON `sms_message_old` BEGIN INSERT INTO `sms_message_fts_old`(`docid`, `number`, `message`) VALUES (NEW.`rowid`, NEW.`number`, NEW.`message`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_AFTER_INSERT AFTER INSERT ON `sms_message_old` BEGIN INSERT INTO `sms_message_fts_old`(`docid`, `number`, `message`) VALUES (NEW.`rowid`, NEW.`number`, NEW.`message`); END");
        // session_id is NOT NULL and unique (next index), which is what lets
        // group_chat_icon_participant use it as a foreign-key parent. is_dirty and
        // reload_participants are required INTEGER flags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_chat_icon` (`session_id` TEXT NOT NULL, `is_dirty` INTEGER NOT NULL, `reload_participants` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_group_chat_icon_session_id` ON `group_chat_icon` (`session_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_chat_icon_is_dirty` ON `group_chat_icon` (`is_dirty`)");
        // ON DELETE CASCADE removes a session's participant rows when its group_chat_icon row is
        // deleted, but only on connections with foreign keys on, which onOpen arranges. ON UPDATE
        // NO ACTION rejects a change to a parent session_id at the end of the statement if
        // children still point at the old value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_chat_icon_participant` (`session_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`session_id`) REFERENCES `group_chat_icon`(`session_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_chat_icon_participant_session_id` ON `group_chat_icon_participant` (`session_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_chat_icon_participant_user_id` ON `group_chat_icon_participant` (`user_id`)");
        // phone_number is unique when non-NULL, so the same number cannot be stored under two
        // labels. country_flag_res and selected are required INTEGERs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `callback_phone_number` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT, `label` TEXT, `country_flag_res` INTEGER NOT NULL, `selected` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_callback_phone_number_phone_number` ON `callback_phone_number` (`phone_number`)");
        // id is an INTEGER primary key without AUTOINCREMENT, so a later row can reuse a freed id.
        // The columns where and when are SQL keywords and must stay backtick-quoted in every
        // statement that names them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `advance_feedback` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `product` INTEGER NOT NULL, `what` TEXT NOT NULL, `where` TEXT NOT NULL, `attention` TEXT NOT NULL, `when` TEXT NOT NULL, `benefit` TEXT NOT NULL, `file_image1` TEXT, `file_image2` TEXT, `file_image3` TEXT, `file_video` TEXT, `content_image1` TEXT, `content_image2` TEXT, `content_image3` TEXT, `content_video` TEXT, `duration` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Each slide names its message by msg_uid, and both columns are NOT NULL. When foreign
        // keys are on, deleting the sms_message row deletes its slides, and a slide whose msg_uid
        // matches no message is rejected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mms_slide` (`msg_uid` TEXT NOT NULL, `type` INTEGER NOT NULL, `content` TEXT NOT NULL, `file_transfer_status` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `local_file_path` TEXT NOT NULL, `content_type` TEXT NOT NULL, `file_name` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`msg_uid`) REFERENCES `sms_message`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Same layout as mms_slide, but the parent link is msg_id, an INTEGER pointing at
        // sms_message_old._id, with delete cascade.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mms_slide_old` (`msg_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `content` TEXT NOT NULL, `file_transfer_status` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `local_file_path` TEXT NOT NULL, `content_type` TEXT NOT NULL, `file_name` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`msg_id`) REFERENCES `sms_message_old`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // contact_id is an INTEGER primary key without AUTOINCREMENT. It is the parent key that
        // central_phone_book_contact_number rows point at.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `central_phone_book_contact` (`contact_id` INTEGER NOT NULL, `contact_type` INTEGER NOT NULL, `full_name` TEXT, `email` TEXT, `company` TEXT, PRIMARY KEY(`contact_id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_central_phone_book_contact_full_name` ON `central_phone_book_contact` (`full_name`)");
        // Deleting a contact cascades to its numbers when foreign keys are on. Every number row
        // needs an existing contact_id, a type and a non-NULL number.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `central_phone_book_contact_number` (`cpb_contact_id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `number` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`cpb_contact_id`) REFERENCES `central_phone_book_contact`(`contact_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_central_phone_book_contact_number_cpb_contact_id` ON `central_phone_book_contact_number` (`cpb_contact_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_central_phone_book_contact_number_number` ON `central_phone_book_contact_number` (`number`)");
        // reference_id is unique across all types, so one reference_id cannot be a favorite under
        // two different type values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`reference_id` TEXT NOT NULL, `type` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_favorites_type` ON `favorites` (`type`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorites_reference_id` ON `favorites` (`reference_id`)");
        // session_id is required and indexed; thread_id may be NULL. from_timestamp is a required
        // INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `modified_fetch_job` (`session_id` TEXT NOT NULL, `thread_id` TEXT, `from_timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_modified_fetch_job_session_id` ON `modified_fetch_job` (`session_id`)");
        // Keyed by the extension string, not by user_id. extension_with_presence_view joins it to
        // extensions.extension.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `extension_presence` (`extension` TEXT NOT NULL, `status_code` INTEGER NOT NULL, `status_message` TEXT, `online_status` INTEGER NOT NULL, `desktop_status` INTEGER NOT NULL, `mobile_status` INTEGER NOT NULL, `web_status` INTEGER NOT NULL, `status_icon` INTEGER NOT NULL, `ringing` INTEGER NOT NULL, PRIMARY KEY(`extension`))");
        // id is a TEXT primary key. session_id relates a thread to chat.session_id only through
        // the join in thread_with_relations, with no foreign key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `thread` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `unread` INTEGER NOT NULL, `muted` INTEGER NOT NULL, `session_id` TEXT NOT NULL, `origin` TEXT NOT NULL, `last_msg_id` TEXT, `draft_msg` TEXT, `draft_msg_type` TEXT, `reply_draft_msg_uid` TEXT, `last_delivered_msg_id` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_thread_session_id` ON `thread` (`session_id`)");
        // id is an INTEGER primary key without AUTOINCREMENT, so callers may store their own ids.
        // from is an SQL keyword and must stay quoted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `meeting_messages` (`id` INTEGER NOT NULL, `meeting_id` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `type` INTEGER NOT NULL, `body` TEXT, `from` TEXT, `from_name` TEXT, `from_extension` TEXT, `from_avatar` TEXT, `is_outgoing` INTEGER NOT NULL, `local_file_path` TEXT, `file_name` TEXT, `file_type` TEXT, `file_size` INTEGER NOT NULL, `file_url` TEXT, `state` INTEGER NOT NULL, `is_external` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Chat list rows. Each chat is joined to its last_message by uid, to the extension whose
        // user_id equals chat.remote, and to the extension of the last message's sender
        // (lme_name). The lm.uid filter drops chats whose last_msg_id is NULL or names no stored
        // row. Pins sort first: chat A with pin 500 and last message at 10 precedes chat B with
        // pin 0 and last message at 900. Ties fall to the newest message, then the highest _id.
        _db.execSQL("CREATE VIEW `chat_sessions_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.draft_message, chat.marked_unread, chat.group_type, chat.widget_selected, chat.chat_icon, chat.participants_hash, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, e.suspend AS e_suspend, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user  WHERE lm.uid IS NOT NULL ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
        // Search source built as a UNION of two selects. The first returns every chat with no
        // lm.uid filter, so chats lacking a last message appear with NULL lm_ columns. The second
        // adds one row per extension with archived = 0 that no chat names in remote: _id and
        // session_id NULL, type 'chat', counters 0. For example, extension u7 with no chat gets a
        // row with remote u7; once a chat with remote u7 exists, that row disappears. UNION also
        // removes rows that are identical in every column.
        _db.execSQL("CREATE VIEW `chat_sessions_search_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.marked_unread, chat.widget_selected, chat.chat_icon, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, e.suspend AS e_suspend, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user UNION SELECT NULL AS _id, NULL AS session_id, e1.user_id AS remote, 'chat' AS type, NULL AS admin, NULL AS group_name, 0 AS is_muted, 0 AS unread, NULL AS last_msg_id, NULL AS last_delivered_msg_id, 0 AS group_active, 0 AS participant_count, 0 AS typing_timestamp, 0 AS pinned_timestamp, 0 AS marked_unread, 0 AS widget_selected, NULL AS chat_icon, e1.name AS e_name, e1.extension AS e_extension, e1.avatar AS e_avatar, e1.archived AS e_archived, e1.suspend AS e_suspend, NULL AS lm_uid, NULL AS lm_body, NULL AS lm_is_outgoing, NULL AS lm_status, NULL AS lm_timestamp, NULL AS lm_from_user, NULL AS lm_message_info, NULL AS lm_type, NULL AS lm_deleted, NULL AS lme_name FROM extensions e1 LEFT JOIN chat c1 ON e1.user_id = c1.remote WHERE c1._id IS NULL AND e1.archived = 0 ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
        // A narrow projection for shortcuts: chat id, session, remote, type, group name,
        // counterpart name and last message time, for chats that have a stored last message,
        // newest first. Rows with equal lm_timestamp have no further sort key, so their relative
        // order is not fixed.
        _db.execSQL("CREATE VIEW `chat_for_shortcuts` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.group_name, e.name AS e_name, lm.timestamp AS lm_timestamp FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user  WHERE lm.uid IS NOT NULL ORDER BY lm.timestamp DESC");
        // Same joins and lm.uid filter as chat_sessions_view, but ordered by last message time
        // alone and ignoring pins. A pinned chat with an older message sorts below an unpinned
        // chat with a newer one. It selects fewer chat columns (no group_type, chat_icon or
        // participants_hash), so readers of it cannot expect those.
        _db.execSQL("CREATE VIEW `chat_with_relations_view_sent_timestamp_ordering` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.draft_message, chat.marked_unread, chat.widget_selected, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, e.suspend AS e_suspend, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user WHERE lm.uid IS NOT NULL ORDER BY lm.timestamp DESC, chat._id DESC");
        // SMS inbox rows: each sms_conversation with its extension (by extension_user_id) and its
        // last sms_message (by uid). The filter tests the conversation's own last_message_uid, not
        // lm.uid. A conversation whose last_message_uid names a deleted message still appears,
        // with NULL lm_ columns; its NULL lm_sent_timestamp sorts after all dated rows in DESC
        // order, and ties go to the higher _id.
        _db.execSQL("CREATE VIEW `sms_conversation_with_last_msg` AS SELECT sms_conversation._id, sms_conversation.number, sms_conversation.session_id, sms_conversation.name, sms_conversation.avatar, sms_conversation.last_message_uid, sms_conversation.contact_id, sms_conversation.extension_user_id, sms_conversation.unread_count, sms_conversation.draft_message, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.message AS lm_message, lm.sent_timestamp AS lm_sent_timestamp, lm.status AS lm_status, lm.type AS lm_type, lm.direction AS lm_direction, lm.sender_user_id AS lm_sender_user_id FROM sms_conversation  LEFT JOIN extensions e ON e.user_id = sms_conversation.extension_user_id  LEFT JOIN sms_message lm ON lm.uid = sms_conversation.last_message_uid  WHERE last_message_uid IS NOT NULL  ORDER BY lm.sent_timestamp DESC, sms_conversation._id DESC");
        // One row per message-and-slide pair. A message with three mms_slide rows yields three
        // rows sharing the msg columns, ordered by slide id; a message with no slides yields one
        // row with NULL s_ columns. e.name and e.avatar are NULL for senders not found in
        // extensions. Overall order is oldest message first.
        _db.execSQL("CREATE VIEW `sms_mms_slide_view` AS SELECT msg._id, msg.uid, msg.session_id, msg.status, msg.message, msg.sent_timestamp, msg.type, msg.direction, msg.sender_user_id, e.name, e.avatar, s.id AS s_id, s.type AS s_type, s.content AS s_content, s.file_transfer_status AS s_file_transfer_status, s.is_deleted AS s_is_deleted, s.local_file_path AS s_local_file_path, s.content_type AS s_content_type, s.file_name AS s_file_name, s.file_size AS s_file_size FROM sms_message msg LEFT JOIN extensions e ON msg.sender_user_id = e.user_id LEFT JOIN mms_slide s ON msg.uid = s.msg_uid ORDER BY msg.sent_timestamp ASC, s.id ASC");
        // Counterpart of sms_conversation_with_last_msg for the old tables. The last message is
        // joined by integer _id through last_message_id. The same rule keeps conversations whose
        // last_message_id names a missing row, with NULL lm_ columns.
        _db.execSQL("CREATE VIEW `sms_conversation_with_last_msg_old` AS SELECT sms_conversation_old._id, sms_conversation_old.number, sms_conversation_old.name, sms_conversation_old.avatar, sms_conversation_old.last_message_id, sms_conversation_old.contact_id, sms_conversation_old.extension_user_id, sms_conversation_old.unread_count, sms_conversation_old.draft_message, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.number AS lm_number, lm.server_id AS lm_server_id, lm.message AS lm_message, lm.delivery_timestamp AS lm_delivery_timestamp, lm.sent_timestamp AS lm_sent_timestamp, lm.status AS lm_status, lm.type AS lm_type FROM sms_conversation_old  LEFT JOIN extensions e ON e.user_id = sms_conversation_old.extension_user_id  LEFT JOIN sms_message_old lm ON lm._id = sms_conversation_old.last_message_id  WHERE last_message_id IS NOT NULL  ORDER BY lm.sent_timestamp DESC, sms_conversation_old._id DESC");
        // Counterpart of sms_mms_slide_view joined on msg._id = s.msg_id. It has no extension
        // join, so it carries no sender name or avatar.
        _db.execSQL("CREATE VIEW `sms_mms_slide_view_old` AS SELECT msg._id, msg.server_id, msg.number, msg.status, msg.message, msg.sent_timestamp, msg.delivery_timestamp, msg.read, msg.type, s.id AS s_id, s.type AS s_type, s.content AS s_content, s.file_transfer_status AS s_file_transfer_status, s.is_deleted AS s_is_deleted, s.local_file_path AS s_local_file_path, s.content_type AS s_content_type, s.file_name AS s_file_name, s.file_size AS s_file_size FROM sms_message_old msg LEFT JOIN mms_slide_old s ON msg._id = s.msg_id ORDER BY msg.sent_timestamp ASC, s.id ASC");
        // Contacts flattened with their numbers, one row per number. WHERE number != '' turns the
        // LEFT JOIN into an inner one: a contact without numbers gets number NULL, NULL != '' is
        // not true, so it is left out, along with rows whose number is empty. The unqualified
        // names resolve only because type and number exist in just one of the two tables; adding a
        // same-named column to the other table makes them ambiguous.
        _db.execSQL("CREATE VIEW `central_phone_book_contact_for_dialer_search` AS SELECT contact_id, full_name, number, contact_type, email, type FROM central_phone_book_contact LEFT JOIN central_phone_book_contact_number ON central_phone_book_contact.contact_id = central_phone_book_contact_number.cpb_contact_id WHERE number != ''");
        // Participants with their extension fields, sorted by e_name ascending. A participant
        // whose user_id matches no extension has NULL e_name and, because SQLite sorts NULL
        // lowest, comes first.
        _db.execSQL("CREATE VIEW `participant_extension_view` AS SELECT participant._id, participant.chat_id, participant.session_id, participant.user_id, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived FROM participant LEFT JOIN extensions e ON e.user_id = participant.user_id ORDER BY e.name ASC");
        // Every extension with its presence row, joined on the extension string rather than
        // user_id. An extension with no presence row, or with a NULL extension, gets NULL in every
        // ep_ column; presence rows for unknown extensions do not appear.
        _db.execSQL("CREATE VIEW `extension_with_presence_view` AS SELECT extensions.user_id,  extensions.extension,  extensions.name,  extensions.email,  extensions.protocol,  extensions.description,  extensions.voicemail,  extensions.avatar,  extensions.dnd,  extensions.show_in_app,  extensions.archived,  extensions.sms_did,  extensions.departments,  extensions.mobile_phones, extensions.suspend, extensions.is_in_my_departments, extension_presence.status_code AS ep_status_code,  extension_presence.status_message AS ep_status_message,  extension_presence.online_status AS ep_online_status,  extension_presence.desktop_status AS ep_desktop_status,  extension_presence.mobile_status AS ep_mobile_status,  extension_presence.web_status AS ep_web_status,  extension_presence.status_icon AS ep_status_icon,  extension_presence.ringing AS ep_ringing  FROM extensions  LEFT JOIN extension_presence ON extensions.extension = extension_presence.extension");
        // Threads with their chat (by session_id) and last message (thread.last_msg_id against
        // last_message.uid). Nothing is filtered, so threads with no stored last message appear
        // with NULL lm_timestamp, which puts them after every dated thread in DESC order.
        _db.execSQL("CREATE VIEW `thread_with_relations` AS SELECT thread.id, thread.name, thread.muted, thread.unread, thread.session_id, thread.origin, thread.last_msg_id, thread.draft_msg, thread.draft_msg_type, thread.reply_draft_msg_uid, chat.group_name, chat._id, chat.chat_icon, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM thread LEFT JOIN chat ON thread.session_id = chat.session_id LEFT JOIN last_message lm ON thread.last_msg_id = lm.uid LEFT JOIN extensions lme ON lme.user_id = lm.from_user ORDER BY lm.timestamp DESC");
        // Room's bookkeeping table. dropAllTables does not drop it, so the INSERT OR REPLACE on a
        // fixed id below overwrites the one row instead of adding a second.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the identity hash passed to RoomOpenHelper below. On
        // the next open RoomOpenHelper compares the two and refuses the file if they differ.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c76c0d11a38a3de5c545cc0037dfe292')");
      }

      // Runs on the destructive path, when no migration reaches version 63 and the configuration
      // allows wiping; RoomOpenHelper then calls createAllTables. Dropping a table also drops its
      // indexes and triggers in SQLite. Views are dropped afterwards, because SQLite keeps a view
      // even after its tables are gone.
      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `extensions`");
        _db.execSQL("DROP TABLE IF EXISTS `chat`");
        _db.execSQL("DROP TABLE IF EXISTS `message`");
        _db.execSQL("DROP TABLE IF EXISTS `last_message`");
        _db.execSQL("DROP TABLE IF EXISTS `pinned_message`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_last_seen`");
        _db.execSQL("DROP TABLE IF EXISTS `participant`");
        _db.execSQL("DROP TABLE IF EXISTS `fetch_job`");
        _db.execSQL("DROP TABLE IF EXISTS `voicemail`");
        _db.execSQL("DROP TABLE IF EXISTS `recent`");
        _db.execSQL("DROP TABLE IF EXISTS `duplicate_message_table`");
        _db.execSQL("DROP TABLE IF EXISTS `sms_conversation`");
        _db.execSQL("DROP TABLE IF EXISTS `sms_message`");
        // Dropping the FTS virtual table also removes its internal index tables. The content table
        // sms_message was dropped just above, along with its sync triggers.
        _db.execSQL("DROP TABLE IF EXISTS `sms_message_fts`");
        _db.execSQL("DROP TABLE IF EXISTS `sms_sync_job`");
        _db.execSQL("DROP TABLE IF EXISTS `sms_message_old`");
        _db.execSQL("DROP TABLE IF EXISTS `sms_conversation_old`");
        _db.execSQL("DROP TABLE IF EXISTS `sms_message_fts_old`");
        _db.execSQL("DROP TABLE IF EXISTS `group_chat_icon`");
        _db.execSQL("DROP TABLE IF EXISTS `group_chat_icon_participant`");
        _db.execSQL("DROP TABLE IF EXISTS `callback_phone_number`");
        _db.execSQL("DROP TABLE IF EXISTS `advance_feedback`");
        _db.execSQL("DROP TABLE IF EXISTS `mms_slide`");
        _db.execSQL("DROP TABLE IF EXISTS `mms_slide_old`");
        _db.execSQL("DROP TABLE IF EXISTS `central_phone_book_contact`");
        _db.execSQL("DROP TABLE IF EXISTS `central_phone_book_contact_number`");
        _db.execSQL("DROP TABLE IF EXISTS `favorites`");
        _db.execSQL("DROP TABLE IF EXISTS `modified_fetch_job`");
        _db.execSQL("DROP TABLE IF EXISTS `extension_presence`");
        _db.execSQL("DROP TABLE IF EXISTS `thread`");
        _db.execSQL("DROP TABLE IF EXISTS `meeting_messages`");
        // Without these drops, createAllTables would fail on its plain CREATE VIEW statements,
        // since those have no IF NOT EXISTS.
        _db.execSQL("DROP VIEW IF EXISTS `chat_sessions_view`");
        _db.execSQL("DROP VIEW IF EXISTS `chat_sessions_search_view`");
        _db.execSQL("DROP VIEW IF EXISTS `chat_for_shortcuts`");
        _db.execSQL("DROP VIEW IF EXISTS `chat_with_relations_view_sent_timestamp_ordering`");
        _db.execSQL("DROP VIEW IF EXISTS `sms_conversation_with_last_msg`");
        _db.execSQL("DROP VIEW IF EXISTS `sms_mms_slide_view`");
        _db.execSQL("DROP VIEW IF EXISTS `sms_conversation_with_last_msg_old`");
        _db.execSQL("DROP VIEW IF EXISTS `sms_mms_slide_view_old`");
        _db.execSQL("DROP VIEW IF EXISTS `central_phone_book_contact_for_dialer_search`");
        _db.execSQL("DROP VIEW IF EXISTS `participant_extension_view`");
        _db.execSQL("DROP VIEW IF EXISTS `extension_with_presence_view`");
        _db.execSQL("DROP VIEW IF EXISTS `thread_with_relations`");
        // mCallbacks may be null, so the loop is guarded. Callbacks hear about the wipe only after
        // every drop has succeeded.
        if (RoomDb_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RoomDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) RoomDb_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      // Forwards first-time creation to registered callbacks. RoomOpenHelper calls it after
      // createAllTables, so callbacks can already read and write the new tables.
      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (RoomDb_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RoomDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) RoomDb_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      // Runs every time a connection is opened, after RoomOpenHelper has checked the identity
      // hash. The order inside matters: connection, foreign keys, tracker, then user callbacks.
      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Records this connection as the database's current one before the tracker and callbacks
        // use it.
        RoomDb_Impl.this.mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the invalidation tracker on this connection, so observers of the tables listed
        // in createInvalidationTracker hear about writes.
        RoomDb_Impl.this.internalInitInvalidationTracker(_db);
        // User callbacks run last and see a connection with foreign keys on and tracking ready.
        if (RoomDb_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = RoomDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) RoomDb_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      // Recreates the FTS content sync triggers.
      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs after migrations and schema validation succeed. CREATE TRIGGER IF NOT EXISTS leaves
        // triggers that survived in place and restores the ones onPreMigrate removed, using the
        // same text as createAllTables.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_BEFORE_UPDATE BEFORE UPDATE ON `sms_message` BEGIN DELETE FROM `sms_message_fts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_BEFORE_DELETE BEFORE DELETE ON `sms_message` BEGIN DELETE FROM `sms_message_fts` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_AFTER_UPDATE AFTER UPDATE ON `sms_message` BEGIN INSERT INTO `sms_message_fts`(`docid`, `session_id`, `message`) VALUES (NEW.`rowid`, NEW.`session_id`, NEW.`message`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_AFTER_INSERT AFTER INSERT ON `sms_message` BEGIN INSERT INTO `sms_message_fts`(`docid`, `session_id`, `message`) VALUES (NEW.`rowid`, NEW.`session_id`, NEW.`message`); END");
        // The old-table triggers come back in the same way. If sms_message_old was rebuilt without
        // a matching sms_message_fts_old rebuild, the index would lag until it is rebuilt.
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_BEFORE_UPDATE BEFORE UPDATE ON `sms_message_old` BEGIN DELETE FROM `sms_message_fts_old` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_BEFORE_DELETE BEFORE DELETE ON `sms_message_old` BEGIN DELETE FROM `sms_message_fts_old` WHERE `docid`=OLD.`rowid`; END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_AFTER_UPDATE AFTER UPDATE ON `sms_message_old` BEGIN INSERT INTO `sms_message_fts_old`(`docid`, `number`, `message`) VALUES (NEW.`rowid`, NEW.`number`, NEW.`message`); END");
        _db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_sms_message_fts_old_AFTER_INSERT AFTER INSERT ON `sms_message_old` BEGIN INSERT INTO `sms_message_fts_old`(`docid`, `number`, `message`) VALUES (NEW.`rowid`, NEW.`number`, NEW.`message`); END");
      }

      // Runs before any migration step.
      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Drops every trigger that carries Room's FTS sync name prefix. Migration SQL can then
        // copy, rename or rewrite sms_message and sms_message_old without the triggers writing
        // into FTS tables that may be changing too. onPostMigrate restores them.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares each expected table, FTS table and view with the one found in the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The capacity of 17 matches the column count. Each Column gives the name, the declared
        // type, whether it is NOT NULL, and its 1-based position in the primary key (0 for non-key
        // columns). All of these must agree with the CREATE TABLE text.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsExtensions = new HashMap<String, androidx.room.util.TableInfo.Column>(17);
        // user_id is required and at primary-key position 1, making it the single key column.
        _columnsExtensions.put("user_id", new androidx.room.util.TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
        _columnsExtensions.put("extension", new androidx.room.util.TableInfo.Column("extension", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("email", new androidx.room.util.TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("protocol", new androidx.room.util.TableInfo.Column("protocol", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("description", new androidx.room.util.TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("voicemail", new androidx.room.util.TableInfo.Column("voicemail", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("avatar", new androidx.room.util.TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("dnd", new androidx.room.util.TableInfo.Column("dnd", "INTEGER", true, 0, null, 1));
        _columnsExtensions.put("departments", new androidx.room.util.TableInfo.Column("departments", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("mobile_phones", new androidx.room.util.TableInfo.Column("mobile_phones", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("show_in_app", new androidx.room.util.TableInfo.Column("show_in_app", "INTEGER", true, 0, null, 1));
        _columnsExtensions.put("archived", new androidx.room.util.TableInfo.Column("archived", "INTEGER", true, 0, null, 1));
        _columnsExtensions.put("sms_did", new androidx.room.util.TableInfo.Column("sms_did", "TEXT", false, 0, null, 1));
        _columnsExtensions.put("widget_selected", new androidx.room.util.TableInfo.Column("widget_selected", "INTEGER", true, 0, null, 1));
        _columnsExtensions.put("suspend", new androidx.room.util.TableInfo.Column("suspend", "INTEGER", true, 0, null, 1));
        _columnsExtensions.put("is_in_my_departments", new androidx.room.util.TableInfo.Column("is_in_my_departments", "INTEGER", true, 0, null, 1));
        // An empty set states that extensions has no foreign keys. A foreign key added to the SQL
        // but not here would make the comparison fail.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysExtensions = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        // Index entries give the name, uniqueness, columns and one sort order per column. Only
        // indexes made by CREATE INDEX are compared, so SQLite's automatic primary-key index never
        // shows up here.
        final HashSet<androidx.room.util.TableInfo.Index> _indicesExtensions = new HashSet<androidx.room.util.TableInfo.Index>(2);
        _indicesExtensions.add(new androidx.room.util.TableInfo.Index("index_extensions_user_id", true, Arrays.asList("user_id"), Arrays.asList("ASC")));
        _indicesExtensions.add(new androidx.room.util.TableInfo.Index("index_extensions_archived", false, Arrays.asList("archived"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoExtensions = new androidx.room.util.TableInfo("extensions", _columnsExtensions, _foreignKeysExtensions, _indicesExtensions);
        final androidx.room.util.TableInfo _existingExtensions = androidx.room.util.TableInfo.read(_db, "extensions");
        // The first mismatch ends validation. The message names the table and entity class and
        // prints both sides, and RoomOpenHelper raises it as the exception that aborts the
        // upgrade.
        if (!_infoExtensions.equals(_existingExtensions)) {
          return new RoomOpenHelper.ValidationResult(false, "extensions(com.zenvavan.glocomgo.roomdb.Extension).\n"
                  + " Expected:\n" + _infoExtensions + "\n"
                  + " Found:\n" + _existingExtensions);
        }
        // The capacity of 23 matches the chat columns in createAllTables. A column added there
        // without an entry here fails this check.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsChat = new HashMap<String, androidx.room.util.TableInfo.Column>(23);
        _columnsChat.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsChat.put("session_id", new androidx.room.util.TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
        _columnsChat.put("remote", new androidx.room.util.TableInfo.Column("remote", "TEXT", false, 0, null, 1));
        _columnsChat.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsChat.put("admin", new androidx.room.util.TableInfo.Column("admin", "TEXT", false, 0, null, 1));
        _columnsChat.put("group_name", new androidx.room.util.TableInfo.Column("group_name", "TEXT", false, 0, null, 1));
        _columnsChat.put("is_muted", new androidx.room.util.TableInfo.Column("is_muted", "INTEGER", true, 0, null, 1));
        _columnsChat.put("unread", new androidx.room.util.TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
        _columnsChat.put("last_msg_id", new androidx.room.util.TableInfo.Column("last_msg_id", "TEXT", false, 0, null, 1));
        _columnsChat.put("last_delivered_msg_id", new androidx.room.util.TableInfo.Column("last_delivered_msg_id", "TEXT", false, 0, null, 1));
        _columnsChat.put("group_active", new androidx.room.util.TableInfo.Column("group_active", "INTEGER", true, 0, null, 1));
        _columnsChat.put("participant_count", new androidx.room.util.TableInfo.Column("participant_count", "INTEGER", true, 0, null, 1));
        _columnsChat.put("typing_timestamp", new androidx.room.util.TableInfo.Column("typing_timestamp", "INTEGER", true, 0, null, 1));
        _columnsChat.put("pinned_timestamp", new androidx.room.util.TableInfo.Column("pinned_timestamp", "INTEGER", true, 0, null, 1));
        _columnsChat.put("pinned_msg_event_uid", new androidx.room.util.TableInfo.Column("pinned_msg_event_uid", "TEXT", false, 0, null, 1));
        _columnsChat.put("draft_message", new androidx.room.util.TableInfo.Column("draft_message", "TEXT", false, 0, null, 1));
        _columnsChat.put("draft_message_type", new androidx.room.util.TableInfo.Column("draft_message_type", "TEXT", false, 0, null, 1));
        _columnsChat.put("reply_draft_message_uid", new androidx.room.util.TableInfo.Column("reply_draft_message_uid", "TEXT", false, 0, null, 1));
        _columnsChat.put("marked_unread", new androidx.room.util.TableInfo.Column("marked_unread", "INTEGER", true, 0, null, 1));
        _columnsChat.put("group_type", new androidx.room.util.TableInfo.Column("group_type", "TEXT", false, 0, null, 1));
        _columnsChat.put("widget_selected", new androidx.room.util.TableInfo.Column("widget_selected", "INTEGER", true, 0, null, 1));
        _columnsChat.put("chat_icon", new androidx.room.util.TableInfo.Column("chat_icon", "TEXT", false, 0, null, 1));
        _columnsChat.put("participants_hash", new androidx.room.util.TableInfo.Column("participants_hash", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysChat = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        // Three indexes: two unique (session_id, remote) and one plain on pinned_timestamp.
        final HashSet<androidx.room.util.TableInfo.Index> _indicesChat = new HashSet<androidx.room.util.TableInfo.Index>(3);
        _indicesChat.add(new androidx.room.util.TableInfo.Index("index_chat_session_id", true, Arrays.asList("session_id"), Arrays.asList("ASC")));
        _indicesChat.add(new androidx.room.util.TableInfo.Index("index_chat_remote", true, Arrays.asList("remote"), Arrays.asList("ASC")));
        // The index is named index_chat_pin_timestamp but covers pinned_timestamp. The name must
        // match the CREATE INDEX exactly.
        _indicesChat.add(new androidx.room.util.TableInfo.Index("index_chat_pin_timestamp", false, Arrays.asList("pinned_timestamp"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoChat = new androidx.room.util.TableInfo("chat", _columnsChat, _foreignKeysChat, _indicesChat);
        final androidx.room.util.TableInfo _existingChat = androidx.room.util.TableInfo.read(_db, "chat");
        if (!_infoChat.equals(_existingChat)) {
          return new RoomOpenHelper.ValidationResult(false, "chat(com.zenvavan.glocomgo.roomdb.Chat).\n"
                  + " Expected:\n" + _infoChat + "\n"
                  + " Found:\n" + _existingChat);
        }
        // Twenty-four columns, in the same order and with the same NOT NULL flags as the CREATE
        // TABLE. Only _id is at primary-key position 1.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMessage = new HashMap<String, androidx.room.util.TableInfo.Column>(24);
        _columnsMessage.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsMessage.put("uid", new androidx.room.util.TableInfo.Column("uid", "TEXT", false, 0, null, 1));
        _columnsMessage.put("chat_id", new androidx.room.util.TableInfo.Column("chat_id", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("session_id", new androidx.room.util.TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
        _columnsMessage.put("body", new androidx.room.util.TableInfo.Column("body", "TEXT", false, 0, null, 1));
        _columnsMessage.put("is_outgoing", new androidx.room.util.TableInfo.Column("is_outgoing", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("status", new androidx.room.util.TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsMessage.put("deleted", new androidx.room.util.TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("timestamp", new androidx.room.util.TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("from_user", new androidx.room.util.TableInfo.Column("from_user", "TEXT", false, 0, null, 1));
        _columnsMessage.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsMessage.put("message_info", new androidx.room.util.TableInfo.Column("message_info", "TEXT", false, 0, null, 1));
        _columnsMessage.put("localf_path", new androidx.room.util.TableInfo.Column("localf_path", "TEXT", false, 0, null, 1));
        _columnsMessage.put("file_transfer", new androidx.room.util.TableInfo.Column("file_transfer", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("is_dirty", new androidx.room.util.TableInfo.Column("is_dirty", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("reply_message_id", new androidx.room.util.TableInfo.Column("reply_message_id", "TEXT", false, 0, null, 1));
        _columnsMessage.put("subtype", new androidx.room.util.TableInfo.Column("subtype", "TEXT", false, 0, null, 1));
        _columnsMessage.put("mentioned", new androidx.room.util.TableInfo.Column("mentioned", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("file_name", new androidx.room.util.TableInfo.Column("file_name", "TEXT", false, 0, null, 1));
        _columnsMessage.put("reaction_count", new androidx.room.util.TableInfo.Column("reaction_count", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("last_reaction", new androidx.room.util.TableInfo.Column("last_reaction", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("my_reaction", new androidx.room.util.TableInfo.Column("my_reaction", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("thread_id", new androidx.room.util.TableInfo.Column("thread_id", "TEXT", false, 0, null, 1));
        _columnsMessage.put("is_thread_root", new androidx.room.util.TableInfo.Column("is_thread_root", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        // Eight indexes, one per CREATE INDEX on message. Only index_message_uid is unique.
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMessage = new HashSet<androidx.room.util.TableInfo.Index>(8);
        _indicesMessage.add(new androidx.room.util.TableInfo.Index("index_message_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        _indicesMessage.add(new androidx.room.util.TableInfo.Index("index_message_chat_id", false, Arrays.asList("chat_id"), Arrays.asList("ASC")));
        _indicesMessage.add(new androidx.room.util.TableInfo.Index("index_message_uid", true, Arrays.asList("uid"), Arrays.asList("ASC")));
        _indicesMessage.add(new androidx.room.util.TableInfo.Index("index_message_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
        _indicesMessage.add(new androidx.room.util.TableInfo.Index("index_message_is_outgoing", false, Arrays.asList("is_outgoing"), Arrays.asList("ASC")));
        _indicesMessage.add(new androidx.room.util.TableInfo.Index("index_message_is_dirty", false, Arrays.asList("is_dirty"), Arrays.asList("ASC")));
        _indicesMessage.add(new androidx.room.util.TableInfo.Index("index_message_timestamp", false, Arrays.asList("timestamp"), Arrays.asList("ASC")));
        _indicesMessage.add(new androidx.room.util.TableInfo.Index("index_message_thread_id", false, Arrays.asList("thread_id"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoMessage = new androidx.room.util.TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final androidx.room.util.TableInfo _existingMessage = androidx.room.util.TableInfo.read(_db, "message");
        if (!_infoMessage.equals(_existingMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "message(com.zenvavan.glocomgo.roomdb.ChatMessage).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // last_message has twelve columns, matching the first twelve of message.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsLastMessage = new HashMap<String, androidx.room.util.TableInfo.Column>(12);
        _columnsLastMessage.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsLastMessage.put("uid", new androidx.room.util.TableInfo.Column("uid", "TEXT", false, 0, null, 1));
        _columnsLastMessage.put("chat_id", new androidx.room.util.TableInfo.Column("chat_id", "INTEGER", true, 0, null, 1));
        _columnsLastMessage.put("session_id", new androidx.room.util.TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
        _columnsLastMessage.put("body", new androidx.room.util.TableInfo.Column("body", "TEXT", false, 0, null, 1));
        _columnsLastMessage.put("is_outgoing", new androidx.room.util.TableInfo.Column("is_outgoing", "INTEGER", true, 0, null, 1));
        _columnsLastMessage.put("status", new androidx.room.util.TableInfo.Column("status", "TEXT", false, 0, null, 1));
        _columnsLastMessage.put("deleted", new androidx.room.util.TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsLastMessage.put("timestamp", new androidx.room.util.TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsLastMessage.put("from_user", new androidx.room.util.TableInfo.Column("from_user", "TEXT", false, 0, null, 1));
        _columnsLastMessage.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsLastMessage.put("message_info", new androidx.room.util.TableInfo.Column("message_info", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysLastMessage = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        // The uid and session_id indexes are unique, and chat_id is not. A change to uniqueness in
        // the SQL needs the same change here.
        final HashSet<androidx.room.util.TableInfo.Index> _indicesLastMessage = new HashSet<androidx.room.util.TableInfo.Index>(3);
        _indicesLastMessage.add(new androidx.room.util.TableInfo.Index("index_last_message_chat_id", false, Arrays.asList("chat_id"), Arrays.asList("ASC")));
        _indicesLastMessage.add(new androidx.room.util.TableInfo.Index("index_last_message_uid", true, Arrays.asList("uid"), Arrays.asList("ASC")));
        _indicesLastMessage.add(new androidx.room.util.TableInfo.Index("index_last_message_session_id", true, Arrays.asList("session_id"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoLastMessage = new androidx.room.util.TableInfo("last_message", _columnsLastMessage, _foreignKeysLastMessage, _indicesLastMessage);
        final androidx.room.util.TableInfo _existingLastMessage = androidx.room.util.TableInfo.read(_db, "last_message");
        if (!_infoLastMessage.equals(_existingLastMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "last_message(com.zenvavan.glocomgo.roomdb.ChatLastMessage).\n"
                  + " Expected:\n" + _infoLastMessage + "\n"
                  + " Found:\n" + _existingLastMessage);
        }
        // The pinned_message columns: only _id is NOT NULL among the text-free keys. deleted and
        // event_timestamp are required INTEGERs.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPinnedMessage = new HashMap<String, androidx.room.util.TableInfo.Column>(9);
        _columnsPinnedMessage.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsPinnedMessage.put("event_uid", new androidx.room.util.TableInfo.Column("event_uid", "TEXT", false, 0, null, 1));
        _columnsPinnedMessage.put("session_id", new androidx.room.util.TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
        _columnsPinnedMessage.put("msg_uid", new androidx.room.util.TableInfo.Column("msg_uid", "TEXT", false, 0, null, 1));
        _columnsPinnedMessage.put("msg_type", new androidx.room.util.TableInfo.Column("msg_type", "TEXT", false, 0, null, 1));
        _columnsPinnedMessage.put("pin_content", new androidx.room.util.TableInfo.Column("pin_content", "TEXT", false, 0, null, 1));
        _columnsPinnedMessage.put("deleted", new androidx.room.util.TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsPinnedMessage.put("event_timestamp", new androidx.room.util.TableInfo.Column("event_timestamp", "INTEGER", true, 0, null, 1));
        _columnsPinnedMessage.put("user_id", new androidx.room.util.TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPinnedMessage = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPinnedMessage = new HashSet<androidx.room.util.TableInfo.Index>(2);
        _indicesPinnedMessage.add(new androidx.room.util.TableInfo.Index("index_pinned_message_event_uid", false, Arrays.asList("event_uid"), Arrays.asList("ASC")));
        _indicesPinnedMessage.add(new androidx.room.util.TableInfo.Index("index_pinned_message_session_id", true, Arrays.asList("session_id"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoPinnedMessage = new androidx.room.util.TableInfo("pinned_message", _columnsPinnedMessage, _foreignKeysPinnedMessage, _indicesPinnedMessage);
        final androidx.room.util.TableInfo _existingPinnedMessage = androidx.room.util.TableInfo.read(_db, "pinned_message");
        if (!_infoPinnedMessage.equals(_existingPinnedMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "pinned_message(com.zenvavan.glocomgo.roomdb.ChatPinnedMessage).\n"
                  + " Expected:\n" + _infoPinnedMessage + "\n"
                  + " Found:\n" + _existingPinnedMessage);
        }
        // Both columns are NOT NULL, and session_id is the primary key at position 1.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsChatLastSeen = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsChatLastSeen.put("session_id", new androidx.room.util.TableInfo.Column("session_id", "TEXT", true, 1, null, 1));
        _columnsChatLastSeen.put("timestamp", new androidx.room.util.TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysChatLastSeen = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        // An empty index set is correct here. The TEXT primary key gets only SQLite's automatic
        // index, which the comparison ignores.
        final HashSet<androidx.room.util.TableInfo.Index> _indicesChatLastSeen = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoChatLastSeen = new androidx.room.util.TableInfo("chat_last_seen", _columnsChatLastSeen, _foreignKeysChatLastSeen, _indicesChatLastSeen);
        final androidx.room.util.TableInfo _existingChatLastSeen = androidx.room.util.TableInfo.read(_db, "chat_last_seen");
        if (!_infoChatLastSeen.equals(_existingChatLastSeen)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_last_seen(com.zenvavan.glocomgo.roomdb.ChatLastCarbonSeen).\n"
                  + " Expected:\n" + _infoChatLastSeen + "\n"
                  + " Found:\n" + _existingChatLastSeen);
        }
        // The participant columns: only _id and chat_id are NOT NULL; session_id and user_id are
        // nullable TEXT.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsParticipant = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsParticipant.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsParticipant.put("chat_id", new androidx.room.util.TableInfo.Column("chat_id", "INTEGER", true, 0, null, 1));
        _columnsParticipant.put("session_id", new androidx.room.util.TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
        _columnsParticipant.put("user_id", new androidx.room.util.TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysParticipant = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesParticipant = new HashSet<androidx.room.util.TableInfo.Index>(3);
        _indicesParticipant.add(new androidx.room.util.TableInfo.Index("index_participant_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        _indicesParticipant.add(new androidx.room.util.TableInfo.Index("index_participant_chat_id", false, Arrays.asList("chat_id"), Arrays.asList("ASC")));
        // A composite index lists its columns in order with one ASC per column. Swapping
        // session_id and user_id here, or in the SQL, no longer matches.
        _indicesParticipant.add(new androidx.room.util.TableInfo.Index("index_participant_session_id_user_id", true, Arrays.asList("session_id","user_id"), Arrays.asList("ASC","ASC")));
        final androidx.room.util.TableInfo _infoParticipant = new androidx.room.util.TableInfo("participant", _columnsParticipant, _foreignKeysParticipant, _indicesParticipant);
        final androidx.room.util.TableInfo _existingParticipant = androidx.room.util.TableInfo.read(_db, "participant");
        if (!_infoParticipant.equals(_existingParticipant)) {
          return new RoomOpenHelper.ValidationResult(false, "participant(com.zenvavan.glocomgo.roomdb.ChatParticipant).\n"
                  + " Expected:\n" + _infoParticipant + "\n"
                  + " Found:\n" + _existingParticipant);
        }
        // The fetch_job columns: _id is the key, and direction is the only required non-key
        // column.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsFetchJob = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        _columnsFetchJob.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsFetchJob.put("session_id", new androidx.room.util.TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
        _columnsFetchJob.put("thread_id", new androidx.room.util.TableInfo.Column("thread_id", "TEXT", false, 0, null, 1));
        _columnsFetchJob.put("direction", new androidx.room.util.TableInfo.Column("direction", "INTEGER", true, 0, null, 1));
        _columnsFetchJob.put("from_msg_uid", new androidx.room.util.TableInfo.Column("from_msg_uid", "TEXT", false, 0, null, 1));
        _columnsFetchJob.put("to_msg_uid", new androidx.room.util.TableInfo.Column("to_msg_uid", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysFetchJob = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesFetchJob = new HashSet<androidx.room.util.TableInfo.Index>(2);
        _indicesFetchJob.add(new androidx.room.util.TableInfo.Index("index_fetch_job_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        _indicesFetchJob.add(new androidx.room.util.TableInfo.Index("index_fetch_job_direction", false, Arrays.asList("direction"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoFetchJob = new androidx.room.util.TableInfo("fetch_job", _columnsFetchJob, _foreignKeysFetchJob, _indicesFetchJob);
        final androidx.room.util.TableInfo _existingFetchJob = androidx.room.util.TableInfo.read(_db, "fetch_job");
        if (!_infoFetchJob.equals(_existingFetchJob)) {
          return new RoomOpenHelper.ValidationResult(false, "fetch_job(com.zenvavan.glocomgo.roomdb.ChatFetchJob).\n"
                  + " Expected:\n" + _infoFetchJob + "\n"
                  + " Found:\n" + _existingFetchJob);
        }
        // The voicemail columns, including the camelCase fromExtension, spelled exactly as in the
        // SQL.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsVoicemail = new HashMap<String, androidx.room.util.TableInfo.Column>(9);
        _columnsVoicemail.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsVoicemail.put("fromExtension", new androidx.room.util.TableInfo.Column("fromExtension", "TEXT", false, 0, null, 1));
        _columnsVoicemail.put("from_name", new androidx.room.util.TableInfo.Column("from_name", "TEXT", false, 0, null, 1));
        _columnsVoicemail.put("duration", new androidx.room.util.TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsVoicemail.put("file_name", new androidx.room.util.TableInfo.Column("file_name", "TEXT", false, 0, null, 1));
        _columnsVoicemail.put("timestamp", new androidx.room.util.TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsVoicemail.put("folder", new androidx.room.util.TableInfo.Column("folder", "INTEGER", true, 0, null, 1));
        _columnsVoicemail.put("seen", new androidx.room.util.TableInfo.Column("seen", "INTEGER", true, 0, null, 1));
        _columnsVoicemail.put("last_synced", new androidx.room.util.TableInfo.Column("last_synced", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysVoicemail = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesVoicemail = new HashSet<androidx.room.util.TableInfo.Index>(1);
        // The two-column unique index must list fromExtension before timestamp, as the CREATE
        // INDEX does.
        _indicesVoicemail.add(new androidx.room.util.TableInfo.Index("index_voicemail_fromExtension_timestamp", true, Arrays.asList("fromExtension","timestamp"), Arrays.asList("ASC","ASC")));
        final androidx.room.util.TableInfo _infoVoicemail = new androidx.room.util.TableInfo("voicemail", _columnsVoicemail, _foreignKeysVoicemail, _indicesVoicemail);
        final androidx.room.util.TableInfo _existingVoicemail = androidx.room.util.TableInfo.read(_db, "voicemail");
        if (!_infoVoicemail.equals(_existingVoicemail)) {
          return new RoomOpenHelper.ValidationResult(false, "voicemail(com.zenvavan.glocomgo.roomdb.Voicemail).\n"
                  + " Expected:\n" + _infoVoicemail + "\n"
                  + " Found:\n" + _existingVoicemail);
        }
        // Eleven columns, of which only the key, duration, timestamp, direction and type are NOT
        // NULL.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsRecent = new HashMap<String, androidx.room.util.TableInfo.Column>(11);
        _columnsRecent.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRecent.put("uuid", new androidx.room.util.TableInfo.Column("uuid", "TEXT", false, 0, null, 1));
        _columnsRecent.put("number", new androidx.room.util.TableInfo.Column("number", "TEXT", false, 0, null, 1));
        _columnsRecent.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsRecent.put("duration", new androidx.room.util.TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsRecent.put("timestamp", new androidx.room.util.TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsRecent.put("direction", new androidx.room.util.TableInfo.Column("direction", "INTEGER", true, 0, null, 1));
        _columnsRecent.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsRecent.put("avatar", new androidx.room.util.TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsRecent.put("group_criteria", new androidx.room.util.TableInfo.Column("group_criteria", "TEXT", false, 0, null, 1));
        _columnsRecent.put("emails", new androidx.room.util.TableInfo.Column("emails", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysRecent = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        // Five indexes. uuid alone is unique.
        final HashSet<androidx.room.util.TableInfo.Index> _indicesRecent = new HashSet<androidx.room.util.TableInfo.Index>(5);
        _indicesRecent.add(new androidx.room.util.TableInfo.Index("index_recent_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        _indicesRecent.add(new androidx.room.util.TableInfo.Index("index_recent_number", false, Arrays.asList("number"), Arrays.asList("ASC")));
        _indicesRecent.add(new androidx.room.util.TableInfo.Index("index_recent_timestamp", false, Arrays.asList("timestamp"), Arrays.asList("ASC")));
        _indicesRecent.add(new androidx.room.util.TableInfo.Index("index_recent_group_criteria", false, Arrays.asList("group_criteria"), Arrays.asList("ASC")));
        _indicesRecent.add(new androidx.room.util.TableInfo.Index("index_recent_uuid", true, Arrays.asList("uuid"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoRecent = new androidx.room.util.TableInfo("recent", _columnsRecent, _foreignKeysRecent, _indicesRecent);
        final androidx.room.util.TableInfo _existingRecent = androidx.room.util.TableInfo.read(_db, "recent");
        if (!_infoRecent.equals(_existingRecent)) {
          return new RoomOpenHelper.ValidationResult(false, "recent(com.zenvavan.glocomgo.roomdb.Recent).\n"
                  + " Expected:\n" + _infoRecent + "\n"
                  + " Found:\n" + _existingRecent);
        }
        // No _id column here: the table is keyed only by the pair.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDuplicateMessageTable = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        // A composite primary key: duplicate_key takes position 1 and message_id position 2,
        // following the order in PRIMARY KEY(duplicate_key, message_id).
        _columnsDuplicateMessageTable.put("duplicate_key", new androidx.room.util.TableInfo.Column("duplicate_key", "TEXT", true, 1, null, 1));
        _columnsDuplicateMessageTable.put("message_id", new androidx.room.util.TableInfo.Column("message_id", "INTEGER", true, 2, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDuplicateMessageTable = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDuplicateMessageTable = new HashSet<androidx.room.util.TableInfo.Index>(2);
        _indicesDuplicateMessageTable.add(new androidx.room.util.TableInfo.Index("index_duplicate_message_table_duplicate_key", false, Arrays.asList("duplicate_key"), Arrays.asList("ASC")));
        _indicesDuplicateMessageTable.add(new androidx.room.util.TableInfo.Index("index_duplicate_message_table_message_id", false, Arrays.asList("message_id"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoDuplicateMessageTable = new androidx.room.util.TableInfo("duplicate_message_table", _columnsDuplicateMessageTable, _foreignKeysDuplicateMessageTable, _indicesDuplicateMessageTable);
        final androidx.room.util.TableInfo _existingDuplicateMessageTable = androidx.room.util.TableInfo.read(_db, "duplicate_message_table");
        if (!_infoDuplicateMessageTable.equals(_existingDuplicateMessageTable)) {
          return new RoomOpenHelper.ValidationResult(false, "duplicate_message_table(com.zenvavan.glocomgo.roomdb.DuplicateMessage).\n"
                  + " Expected:\n" + _infoDuplicateMessageTable + "\n"
                  + " Found:\n" + _existingDuplicateMessageTable);
        }
        // Eleven columns. number and unread_count are the only required non-key columns.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSmsConversation = new HashMap<String, androidx.room.util.TableInfo.Column>(11);
        _columnsSmsConversation.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        // number is NOT NULL here, matching TEXT NOT NULL in the CREATE TABLE, even though it has
        // no index.
        _columnsSmsConversation.put("number", new androidx.room.util.TableInfo.Column("number", "TEXT", true, 0, null, 1));
        _columnsSmsConversation.put("session_id", new androidx.room.util.TableInfo.Column("session_id", "TEXT", false, 0, null, 1));
        _columnsSmsConversation.put("contact_id", new androidx.room.util.TableInfo.Column("contact_id", "INTEGER", false, 0, null, 1));
        _columnsSmsConversation.put("extension_user_id", new androidx.room.util.TableInfo.Column("extension_user_id", "TEXT", false, 0, null, 1));
        _columnsSmsConversation.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSmsConversation.put("avatar", new androidx.room.util.TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsSmsConversation.put("unread_count", new androidx.room.util.TableInfo.Column("unread_count", "INTEGER", true, 0, null, 1));
        _columnsSmsConversation.put("last_message_uid", new androidx.room.util.TableInfo.Column("last_message_uid", "TEXT", false, 0, null, 1));
        _columnsSmsConversation.put("draft_message", new androidx.room.util.TableInfo.Column("draft_message", "TEXT", false, 0, null, 1));
        _columnsSmsConversation.put("draft_mms_files", new androidx.room.util.TableInfo.Column("draft_mms_files", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSmsConversation = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesSmsConversation = new HashSet<androidx.room.util.TableInfo.Index>(3);
        // The single unique index is on session_id, which makes one conversation per non-NULL
        // session.
        _indicesSmsConversation.add(new androidx.room.util.TableInfo.Index("index_sms_conversation_session_id", true, Arrays.asList("session_id"), Arrays.asList("ASC")));
        _indicesSmsConversation.add(new androidx.room.util.TableInfo.Index("index_sms_conversation_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        _indicesSmsConversation.add(new androidx.room.util.TableInfo.Index("index_sms_conversation_last_message_uid", false, Arrays.asList("last_message_uid"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoSmsConversation = new androidx.room.util.TableInfo("sms_conversation", _columnsSmsConversation, _foreignKeysSmsConversation, _indicesSmsConversation);
        final androidx.room.util.TableInfo _existingSmsConversation = androidx.room.util.TableInfo.read(_db, "sms_conversation");
        if (!_infoSmsConversation.equals(_existingSmsConversation)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_conversation(com.zenvavan.glocomgo.roomdb.sms.SmsConversation).\n"
                  + " Expected:\n" + _infoSmsConversation + "\n"
                  + " Found:\n" + _existingSmsConversation);
        }
        // Entries go into a HashMap, so their order does not matter. Each is compared by name, so
        // listing _id last is only cosmetic.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSmsMessage = new HashMap<String, androidx.room.util.TableInfo.Column>(10);
        _columnsSmsMessage.put("uid", new androidx.room.util.TableInfo.Column("uid", "TEXT", true, 0, null, 1));
        _columnsSmsMessage.put("session_id", new androidx.room.util.TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        _columnsSmsMessage.put("status", new androidx.room.util.TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsSmsMessage.put("message", new androidx.room.util.TableInfo.Column("message", "TEXT", true, 0, null, 1));
        _columnsSmsMessage.put("sent_timestamp", new androidx.room.util.TableInfo.Column("sent_timestamp", "INTEGER", true, 0, null, 1));
        _columnsSmsMessage.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsSmsMessage.put("sender_user_id", new androidx.room.util.TableInfo.Column("sender_user_id", "TEXT", true, 0, null, 1));
        _columnsSmsMessage.put("direction", new androidx.room.util.TableInfo.Column("direction", "INTEGER", true, 0, null, 1));
        _columnsSmsMessage.put("is_dirty", new androidx.room.util.TableInfo.Column("is_dirty", "INTEGER", true, 0, null, 1));
        _columnsSmsMessage.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSmsMessage = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesSmsMessage = new HashSet<androidx.room.util.TableInfo.Index>(4);
        // The uniqueness of uid is checked here because mms_slide's foreign key depends on it.
        _indicesSmsMessage.add(new androidx.room.util.TableInfo.Index("index_sms_message_uid", true, Arrays.asList("uid"), Arrays.asList("ASC")));
        _indicesSmsMessage.add(new androidx.room.util.TableInfo.Index("index_sms_message_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        _indicesSmsMessage.add(new androidx.room.util.TableInfo.Index("index_sms_message_sent_timestamp", false, Arrays.asList("sent_timestamp"), Arrays.asList("ASC")));
        _indicesSmsMessage.add(new androidx.room.util.TableInfo.Index("index_sms_message_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoSmsMessage = new androidx.room.util.TableInfo("sms_message", _columnsSmsMessage, _foreignKeysSmsMessage, _indicesSmsMessage);
        final androidx.room.util.TableInfo _existingSmsMessage = androidx.room.util.TableInfo.read(_db, "sms_message");
        if (!_infoSmsMessage.equals(_existingSmsMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_message(com.zenvavan.glocomgo.roomdb.sms.SmsMessage).\n"
                  + " Expected:\n" + _infoSmsMessage + "\n"
                  + " Found:\n" + _existingSmsMessage);
        }
        // An FTS table is compared by name, column names and the options parsed from the CREATE
        // VIRTUAL TABLE text, such as content=`sms_message`. The SQL string below must match
        // createAllTables' copy.
        final HashSet<String> _columnsSmsMessageFts = new HashSet<String>(3);
        _columnsSmsMessageFts.add("session_id");
        _columnsSmsMessageFts.add("message");
        final androidx.room.util.FtsTableInfo _infoSmsMessageFts = new androidx.room.util.FtsTableInfo("sms_message_fts", _columnsSmsMessageFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `sms_message_fts` USING FTS4(`session_id` TEXT NOT NULL, `message` TEXT NOT NULL, content=`sms_message`)");
        final androidx.room.util.FtsTableInfo _existingSmsMessageFts = androidx.room.util.FtsTableInfo.read(_db, "sms_message_fts");
        if (!_infoSmsMessageFts.equals(_existingSmsMessageFts)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_message_fts(com.zenvavan.glocomgo.roomdb.sms.SmsMessageFts).\n"
                  + " Expected:\n" + _infoSmsMessageFts + "\n"
                  + " Found:\n" + _existingSmsMessageFts);
        }
        // The primary key is session_id at position 1. next_page is marked nullable to match
        // INTEGER without NOT NULL.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSmsSyncJob = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsSmsSyncJob.put("session_id", new androidx.room.util.TableInfo.Column("session_id", "TEXT", true, 1, null, 1));
        _columnsSmsSyncJob.put("timestamp", new androidx.room.util.TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsSmsSyncJob.put("next_page", new androidx.room.util.TableInfo.Column("next_page", "INTEGER", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSmsSyncJob = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesSmsSyncJob = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesSmsSyncJob.add(new androidx.room.util.TableInfo.Index("index_sms_sync_job_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoSmsSyncJob = new androidx.room.util.TableInfo("sms_sync_job", _columnsSmsSyncJob, _foreignKeysSmsSyncJob, _indicesSmsSyncJob);
        final androidx.room.util.TableInfo _existingSmsSyncJob = androidx.room.util.TableInfo.read(_db, "sms_sync_job");
        if (!_infoSmsSyncJob.equals(_existingSmsSyncJob)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_sync_job(com.zenvavan.glocomgo.roomdb.sms.SmsSyncJob).\n"
                  + " Expected:\n" + _infoSmsSyncJob + "\n"
                  + " Found:\n" + _existingSmsSyncJob);
        }
        // server_id is nullable and outside the key. Its uniqueness is checked through the first
        // index entry below.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSmsMessageOld = new HashMap<String, androidx.room.util.TableInfo.Column>(9);
        _columnsSmsMessageOld.put("server_id", new androidx.room.util.TableInfo.Column("server_id", "INTEGER", false, 0, null, 1));
        _columnsSmsMessageOld.put("number", new androidx.room.util.TableInfo.Column("number", "TEXT", true, 0, null, 1));
        _columnsSmsMessageOld.put("status", new androidx.room.util.TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsSmsMessageOld.put("message", new androidx.room.util.TableInfo.Column("message", "TEXT", true, 0, null, 1));
        _columnsSmsMessageOld.put("sent_timestamp", new androidx.room.util.TableInfo.Column("sent_timestamp", "INTEGER", true, 0, null, 1));
        _columnsSmsMessageOld.put("delivery_timestamp", new androidx.room.util.TableInfo.Column("delivery_timestamp", "INTEGER", false, 0, null, 1));
        _columnsSmsMessageOld.put("read", new androidx.room.util.TableInfo.Column("read", "INTEGER", true, 0, null, 1));
        _columnsSmsMessageOld.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsSmsMessageOld.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSmsMessageOld = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesSmsMessageOld = new HashSet<androidx.room.util.TableInfo.Index>(5);
        _indicesSmsMessageOld.add(new androidx.room.util.TableInfo.Index("index_sms_message_old_server_id", true, Arrays.asList("server_id"), Arrays.asList("ASC")));
        _indicesSmsMessageOld.add(new androidx.room.util.TableInfo.Index("index_sms_message_old_number", false, Arrays.asList("number"), Arrays.asList("ASC")));
        _indicesSmsMessageOld.add(new androidx.room.util.TableInfo.Index("index_sms_message_old_sent_timestamp", false, Arrays.asList("sent_timestamp"), Arrays.asList("ASC")));
        _indicesSmsMessageOld.add(new androidx.room.util.TableInfo.Index("index_sms_message_old_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
        _indicesSmsMessageOld.add(new androidx.room.util.TableInfo.Index("index_sms_message_old_read", false, Arrays.asList("read"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoSmsMessageOld = new androidx.room.util.TableInfo("sms_message_old", _columnsSmsMessageOld, _foreignKeysSmsMessageOld, _indicesSmsMessageOld);
        final androidx.room.util.TableInfo _existingSmsMessageOld = androidx.room.util.TableInfo.read(_db, "sms_message_old");
        if (!_infoSmsMessageOld.equals(_existingSmsMessageOld)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_message_old(com.zenvavan.glocomgo.roomdb.sms.old.SmsMessageOld).\n"
                  + " Expected:\n" + _infoSmsMessageOld + "\n"
                  + " Found:\n" + _existingSmsMessageOld);
        }
        // Ten columns. last_message_id is a nullable INTEGER, which lets the old view keep
        // conversations whose last message was removed.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSmsConversationOld = new HashMap<String, androidx.room.util.TableInfo.Column>(10);
        _columnsSmsConversationOld.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsSmsConversationOld.put("number", new androidx.room.util.TableInfo.Column("number", "TEXT", true, 0, null, 1));
        _columnsSmsConversationOld.put("contact_id", new androidx.room.util.TableInfo.Column("contact_id", "INTEGER", false, 0, null, 1));
        _columnsSmsConversationOld.put("extension_user_id", new androidx.room.util.TableInfo.Column("extension_user_id", "TEXT", false, 0, null, 1));
        _columnsSmsConversationOld.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSmsConversationOld.put("avatar", new androidx.room.util.TableInfo.Column("avatar", "TEXT", false, 0, null, 1));
        _columnsSmsConversationOld.put("unread_count", new androidx.room.util.TableInfo.Column("unread_count", "INTEGER", true, 0, null, 1));
        _columnsSmsConversationOld.put("last_message_id", new androidx.room.util.TableInfo.Column("last_message_id", "INTEGER", false, 0, null, 1));
        _columnsSmsConversationOld.put("draft_message", new androidx.room.util.TableInfo.Column("draft_message", "TEXT", false, 0, null, 1));
        _columnsSmsConversationOld.put("draft_mms_files", new androidx.room.util.TableInfo.Column("draft_mms_files", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSmsConversationOld = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesSmsConversationOld = new HashSet<androidx.room.util.TableInfo.Index>(3);
        // number is the unique index here, unlike sms_conversation, where it is not indexed at
        // all.
        _indicesSmsConversationOld.add(new androidx.room.util.TableInfo.Index("index_sms_conversation_old_number", true, Arrays.asList("number"), Arrays.asList("ASC")));
        _indicesSmsConversationOld.add(new androidx.room.util.TableInfo.Index("index_sms_conversation_old_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        _indicesSmsConversationOld.add(new androidx.room.util.TableInfo.Index("index_sms_conversation_old_last_message_id", false, Arrays.asList("last_message_id"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoSmsConversationOld = new androidx.room.util.TableInfo("sms_conversation_old", _columnsSmsConversationOld, _foreignKeysSmsConversationOld, _indicesSmsConversationOld);
        final androidx.room.util.TableInfo _existingSmsConversationOld = androidx.room.util.TableInfo.read(_db, "sms_conversation_old");
        if (!_infoSmsConversationOld.equals(_existingSmsConversationOld)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_conversation_old(com.zenvavan.glocomgo.roomdb.sms.old.SmsConversationOld).\n"
                  + " Expected:\n" + _infoSmsConversationOld + "\n"
                  + " Found:\n" + _existingSmsConversationOld);
        }
        // Like the current FTS check, but over number and message with content=`sms_message_old`.
        final HashSet<String> _columnsSmsMessageFtsOld = new HashSet<String>(3);
        _columnsSmsMessageFtsOld.add("number");
        _columnsSmsMessageFtsOld.add("message");
        final androidx.room.util.FtsTableInfo _infoSmsMessageFtsOld = new androidx.room.util.FtsTableInfo("sms_message_fts_old", _columnsSmsMessageFtsOld, "CREATE VIRTUAL TABLE IF NOT EXISTS `sms_message_fts_old` USING FTS4(`number` TEXT NOT NULL, `message` TEXT NOT NULL, content=`sms_message_old`)");
        final androidx.room.util.FtsTableInfo _existingSmsMessageFtsOld = androidx.room.util.FtsTableInfo.read(_db, "sms_message_fts_old");
        if (!_infoSmsMessageFtsOld.equals(_existingSmsMessageFtsOld)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_message_fts_old(com.zenvavan.glocomgo.roomdb.sms.old.SmsMessageFtsOld).\n"
                  + " Expected:\n" + _infoSmsMessageFtsOld + "\n"
                  + " Found:\n" + _existingSmsMessageFtsOld);
        }
        // session_id is NOT NULL and at position 0, because the key is _id. Its uniqueness comes
        // from the index entry below.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsGroupChatIcon = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsGroupChatIcon.put("session_id", new androidx.room.util.TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        _columnsGroupChatIcon.put("is_dirty", new androidx.room.util.TableInfo.Column("is_dirty", "INTEGER", true, 0, null, 1));
        _columnsGroupChatIcon.put("reload_participants", new androidx.room.util.TableInfo.Column("reload_participants", "INTEGER", true, 0, null, 1));
        _columnsGroupChatIcon.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysGroupChatIcon = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesGroupChatIcon = new HashSet<androidx.room.util.TableInfo.Index>(2);
        _indicesGroupChatIcon.add(new androidx.room.util.TableInfo.Index("index_group_chat_icon_session_id", true, Arrays.asList("session_id"), Arrays.asList("ASC")));
        _indicesGroupChatIcon.add(new androidx.room.util.TableInfo.Index("index_group_chat_icon_is_dirty", false, Arrays.asList("is_dirty"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoGroupChatIcon = new androidx.room.util.TableInfo("group_chat_icon", _columnsGroupChatIcon, _foreignKeysGroupChatIcon, _indicesGroupChatIcon);
        final androidx.room.util.TableInfo _existingGroupChatIcon = androidx.room.util.TableInfo.read(_db, "group_chat_icon");
        if (!_infoGroupChatIcon.equals(_existingGroupChatIcon)) {
          return new RoomOpenHelper.ValidationResult(false, "group_chat_icon(com.zenvavan.glocomgo.roomdb.GroupChatIcon).\n"
                  + " Expected:\n" + _infoGroupChatIcon + "\n"
                  + " Found:\n" + _existingGroupChatIcon);
        }
        // All three columns are required. _id is the key, and session_id and user_id are plain
        // indexed columns.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsGroupChatIconParticipant = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsGroupChatIconParticipant.put("session_id", new androidx.room.util.TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        _columnsGroupChatIconParticipant.put("user_id", new androidx.room.util.TableInfo.Column("user_id", "TEXT", true, 0, null, 1));
        _columnsGroupChatIconParticipant.put("_id", new androidx.room.util.TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        // ForeignKey arguments run: parent table, ON DELETE action, ON UPDATE action, child
        // columns, parent columns. This entry must read back from the file as CASCADE on delete
        // and NO ACTION on update.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysGroupChatIconParticipant = new HashSet<androidx.room.util.TableInfo.ForeignKey>(1);
        _foreignKeysGroupChatIconParticipant.add(new androidx.room.util.TableInfo.ForeignKey("group_chat_icon", "CASCADE", "NO ACTION", Arrays.asList("session_id"), Arrays.asList("session_id")));
        final HashSet<androidx.room.util.TableInfo.Index> _indicesGroupChatIconParticipant = new HashSet<androidx.room.util.TableInfo.Index>(2);
        _indicesGroupChatIconParticipant.add(new androidx.room.util.TableInfo.Index("index_group_chat_icon_participant_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        _indicesGroupChatIconParticipant.add(new androidx.room.util.TableInfo.Index("index_group_chat_icon_participant_user_id", false, Arrays.asList("user_id"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoGroupChatIconParticipant = new androidx.room.util.TableInfo("group_chat_icon_participant", _columnsGroupChatIconParticipant, _foreignKeysGroupChatIconParticipant, _indicesGroupChatIconParticipant);
        final androidx.room.util.TableInfo _existingGroupChatIconParticipant = androidx.room.util.TableInfo.read(_db, "group_chat_icon_participant");
        if (!_infoGroupChatIconParticipant.equals(_existingGroupChatIconParticipant)) {
          return new RoomOpenHelper.ValidationResult(false, "group_chat_icon_participant(com.zenvavan.glocomgo.roomdb.GroupChatIconParticipant).\n"
                  + " Expected:\n" + _infoGroupChatIconParticipant + "\n"
                  + " Found:\n" + _existingGroupChatIconParticipant);
        }
        // Five columns; phone_number and label are the nullable ones.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsCallbackPhoneNumber = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsCallbackPhoneNumber.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCallbackPhoneNumber.put("phone_number", new androidx.room.util.TableInfo.Column("phone_number", "TEXT", false, 0, null, 1));
        _columnsCallbackPhoneNumber.put("label", new androidx.room.util.TableInfo.Column("label", "TEXT", false, 0, null, 1));
        _columnsCallbackPhoneNumber.put("country_flag_res", new androidx.room.util.TableInfo.Column("country_flag_res", "INTEGER", true, 0, null, 1));
        _columnsCallbackPhoneNumber.put("selected", new androidx.room.util.TableInfo.Column("selected", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysCallbackPhoneNumber = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesCallbackPhoneNumber = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesCallbackPhoneNumber.add(new androidx.room.util.TableInfo.Index("index_callback_phone_number_phone_number", true, Arrays.asList("phone_number"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoCallbackPhoneNumber = new androidx.room.util.TableInfo("callback_phone_number", _columnsCallbackPhoneNumber, _foreignKeysCallbackPhoneNumber, _indicesCallbackPhoneNumber);
        final androidx.room.util.TableInfo _existingCallbackPhoneNumber = androidx.room.util.TableInfo.read(_db, "callback_phone_number");
        if (!_infoCallbackPhoneNumber.equals(_existingCallbackPhoneNumber)) {
          return new RoomOpenHelper.ValidationResult(false, "callback_phone_number(com.zenvavan.glocomgo.ui.settings.countryphonecallback.CallbackPhoneNumber).\n"
                  + " Expected:\n" + _infoCallbackPhoneNumber + "\n"
                  + " Found:\n" + _existingCallbackPhoneNumber);
        }
        // Seventeen columns. The five text fields what, where, attention, when and benefit are
        // required, while the file and content fields are optional.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsAdvanceFeedback = new HashMap<String, androidx.room.util.TableInfo.Column>(17);
        _columnsAdvanceFeedback.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAdvanceFeedback.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsAdvanceFeedback.put("product", new androidx.room.util.TableInfo.Column("product", "INTEGER", true, 0, null, 1));
        _columnsAdvanceFeedback.put("what", new androidx.room.util.TableInfo.Column("what", "TEXT", true, 0, null, 1));
        _columnsAdvanceFeedback.put("where", new androidx.room.util.TableInfo.Column("where", "TEXT", true, 0, null, 1));
        _columnsAdvanceFeedback.put("attention", new androidx.room.util.TableInfo.Column("attention", "TEXT", true, 0, null, 1));
        _columnsAdvanceFeedback.put("when", new androidx.room.util.TableInfo.Column("when", "TEXT", true, 0, null, 1));
        _columnsAdvanceFeedback.put("benefit", new androidx.room.util.TableInfo.Column("benefit", "TEXT", true, 0, null, 1));
        _columnsAdvanceFeedback.put("file_image1", new androidx.room.util.TableInfo.Column("file_image1", "TEXT", false, 0, null, 1));
        _columnsAdvanceFeedback.put("file_image2", new androidx.room.util.TableInfo.Column("file_image2", "TEXT", false, 0, null, 1));
        _columnsAdvanceFeedback.put("file_image3", new androidx.room.util.TableInfo.Column("file_image3", "TEXT", false, 0, null, 1));
        _columnsAdvanceFeedback.put("file_video", new androidx.room.util.TableInfo.Column("file_video", "TEXT", false, 0, null, 1));
        _columnsAdvanceFeedback.put("content_image1", new androidx.room.util.TableInfo.Column("content_image1", "TEXT", false, 0, null, 1));
        _columnsAdvanceFeedback.put("content_image2", new androidx.room.util.TableInfo.Column("content_image2", "TEXT", false, 0, null, 1));
        _columnsAdvanceFeedback.put("content_image3", new androidx.room.util.TableInfo.Column("content_image3", "TEXT", false, 0, null, 1));
        _columnsAdvanceFeedback.put("content_video", new androidx.room.util.TableInfo.Column("content_video", "TEXT", false, 0, null, 1));
        _columnsAdvanceFeedback.put("duration", new androidx.room.util.TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysAdvanceFeedback = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        // No indexes are expected. The primary key is the rowid alias and carries no index of its
        // own.
        final HashSet<androidx.room.util.TableInfo.Index> _indicesAdvanceFeedback = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoAdvanceFeedback = new androidx.room.util.TableInfo("advance_feedback", _columnsAdvanceFeedback, _foreignKeysAdvanceFeedback, _indicesAdvanceFeedback);
        final androidx.room.util.TableInfo _existingAdvanceFeedback = androidx.room.util.TableInfo.read(_db, "advance_feedback");
        if (!_infoAdvanceFeedback.equals(_existingAdvanceFeedback)) {
          return new RoomOpenHelper.ValidationResult(false, "advance_feedback(com.zenvavan.glocomgo.ui.settings.feedbackform.AdvanceFeedback).\n"
                  + " Expected:\n" + _infoAdvanceFeedback + "\n"
                  + " Found:\n" + _existingAdvanceFeedback);
        }
        // Every mms_slide column is NOT NULL, matching the SQL. A nullable column added later
        // needs false here.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMmsSlide = new HashMap<String, androidx.room.util.TableInfo.Column>(10);
        _columnsMmsSlide.put("msg_uid", new androidx.room.util.TableInfo.Column("msg_uid", "TEXT", true, 0, null, 1));
        _columnsMmsSlide.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsMmsSlide.put("content", new androidx.room.util.TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsMmsSlide.put("file_transfer_status", new androidx.room.util.TableInfo.Column("file_transfer_status", "INTEGER", true, 0, null, 1));
        _columnsMmsSlide.put("is_deleted", new androidx.room.util.TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsMmsSlide.put("local_file_path", new androidx.room.util.TableInfo.Column("local_file_path", "TEXT", true, 0, null, 1));
        _columnsMmsSlide.put("content_type", new androidx.room.util.TableInfo.Column("content_type", "TEXT", true, 0, null, 1));
        _columnsMmsSlide.put("file_name", new androidx.room.util.TableInfo.Column("file_name", "TEXT", true, 0, null, 1));
        _columnsMmsSlide.put("file_size", new androidx.room.util.TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
        _columnsMmsSlide.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMmsSlide = new HashSet<androidx.room.util.TableInfo.ForeignKey>(1);
        // Links mms_slide.msg_uid to sms_message.uid with cascade on delete and no action on
        // update.
        _foreignKeysMmsSlide.add(new androidx.room.util.TableInfo.ForeignKey("sms_message", "CASCADE", "NO ACTION", Arrays.asList("msg_uid"), Arrays.asList("uid")));
        // An empty set: mms_slide defines no CREATE INDEX. Adding one in the SQL means adding it
        // here too.
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMmsSlide = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoMmsSlide = new androidx.room.util.TableInfo("mms_slide", _columnsMmsSlide, _foreignKeysMmsSlide, _indicesMmsSlide);
        final androidx.room.util.TableInfo _existingMmsSlide = androidx.room.util.TableInfo.read(_db, "mms_slide");
        if (!_infoMmsSlide.equals(_existingMmsSlide)) {
          return new RoomOpenHelper.ValidationResult(false, "mms_slide(com.zenvavan.glocomgo.roomdb.sms.MmsSlide).\n"
                  + " Expected:\n" + _infoMmsSlide + "\n"
                  + " Found:\n" + _existingMmsSlide);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMmsSlideOld = new HashMap<String, androidx.room.util.TableInfo.Column>(10);
        _columnsMmsSlideOld.put("msg_id", new androidx.room.util.TableInfo.Column("msg_id", "INTEGER", true, 0, null, 1));
        _columnsMmsSlideOld.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsMmsSlideOld.put("content", new androidx.room.util.TableInfo.Column("content", "TEXT", true, 0, null, 1));
        _columnsMmsSlideOld.put("file_transfer_status", new androidx.room.util.TableInfo.Column("file_transfer_status", "INTEGER", true, 0, null, 1));
        _columnsMmsSlideOld.put("is_deleted", new androidx.room.util.TableInfo.Column("is_deleted", "INTEGER", true, 0, null, 1));
        _columnsMmsSlideOld.put("local_file_path", new androidx.room.util.TableInfo.Column("local_file_path", "TEXT", true, 0, null, 1));
        _columnsMmsSlideOld.put("content_type", new androidx.room.util.TableInfo.Column("content_type", "TEXT", true, 0, null, 1));
        _columnsMmsSlideOld.put("file_name", new androidx.room.util.TableInfo.Column("file_name", "TEXT", true, 0, null, 1));
        _columnsMmsSlideOld.put("file_size", new androidx.room.util.TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
        _columnsMmsSlideOld.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMmsSlideOld = new HashSet<androidx.room.util.TableInfo.ForeignKey>(1);
        // Points msg_id at sms_message_old._id, the integer key, rather than at a uid.
        _foreignKeysMmsSlideOld.add(new androidx.room.util.TableInfo.ForeignKey("sms_message_old", "CASCADE", "NO ACTION", Arrays.asList("msg_id"), Arrays.asList("_id")));
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMmsSlideOld = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoMmsSlideOld = new androidx.room.util.TableInfo("mms_slide_old", _columnsMmsSlideOld, _foreignKeysMmsSlideOld, _indicesMmsSlideOld);
        final androidx.room.util.TableInfo _existingMmsSlideOld = androidx.room.util.TableInfo.read(_db, "mms_slide_old");
        if (!_infoMmsSlideOld.equals(_existingMmsSlideOld)) {
          return new RoomOpenHelper.ValidationResult(false, "mms_slide_old(com.zenvavan.glocomgo.roomdb.sms.old.MmsSlideOld).\n"
                  + " Expected:\n" + _infoMmsSlideOld + "\n"
                  + " Found:\n" + _existingMmsSlideOld);
        }
        // The local names say SolsaBex while the table is central_phone_book_contact. Validation
        // goes only by the table name string.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSolsaBexContact = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsSolsaBexContact.put("contact_id", new androidx.room.util.TableInfo.Column("contact_id", "INTEGER", true, 1, null, 1));
        _columnsSolsaBexContact.put("contact_type", new androidx.room.util.TableInfo.Column("contact_type", "INTEGER", true, 0, null, 1));
        _columnsSolsaBexContact.put("full_name", new androidx.room.util.TableInfo.Column("full_name", "TEXT", false, 0, null, 1));
        _columnsSolsaBexContact.put("email", new androidx.room.util.TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsSolsaBexContact.put("company", new androidx.room.util.TableInfo.Column("company", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSolsaBexContact = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesSolsaBexContact = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesSolsaBexContact.add(new androidx.room.util.TableInfo.Index("index_central_phone_book_contact_full_name", false, Arrays.asList("full_name"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoSolsaBexContact = new androidx.room.util.TableInfo("central_phone_book_contact", _columnsSolsaBexContact, _foreignKeysSolsaBexContact, _indicesSolsaBexContact);
        final androidx.room.util.TableInfo _existingSolsaBexContact = androidx.room.util.TableInfo.read(_db, "central_phone_book_contact");
        if (!_infoSolsaBexContact.equals(_existingSolsaBexContact)) {
          return new RoomOpenHelper.ValidationResult(false, "central_phone_book_contact(com.zenvavan.glocomgo.roomdb.solsabex.SolsaBexContact).\n"
                  + " Expected:\n" + _infoSolsaBexContact + "\n"
                  + " Found:\n" + _existingSolsaBexContact);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsSolsaBexContactNumber = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsSolsaBexContactNumber.put("cpb_contact_id", new androidx.room.util.TableInfo.Column("cpb_contact_id", "INTEGER", true, 0, null, 1));
        _columnsSolsaBexContactNumber.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsSolsaBexContactNumber.put("number", new androidx.room.util.TableInfo.Column("number", "TEXT", true, 0, null, 1));
        _columnsSolsaBexContactNumber.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysSolsaBexContactNumber = new HashSet<androidx.room.util.TableInfo.ForeignKey>(1);
        // Cascades from central_phone_book_contact.contact_id to cpb_contact_id on delete.
        _foreignKeysSolsaBexContactNumber.add(new androidx.room.util.TableInfo.ForeignKey("central_phone_book_contact", "CASCADE", "NO ACTION", Arrays.asList("cpb_contact_id"), Arrays.asList("contact_id")));
        final HashSet<androidx.room.util.TableInfo.Index> _indicesSolsaBexContactNumber = new HashSet<androidx.room.util.TableInfo.Index>(2);
        _indicesSolsaBexContactNumber.add(new androidx.room.util.TableInfo.Index("index_central_phone_book_contact_number_cpb_contact_id", false, Arrays.asList("cpb_contact_id"), Arrays.asList("ASC")));
        _indicesSolsaBexContactNumber.add(new androidx.room.util.TableInfo.Index("index_central_phone_book_contact_number_number", false, Arrays.asList("number"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoSolsaBexContactNumber = new androidx.room.util.TableInfo("central_phone_book_contact_number", _columnsSolsaBexContactNumber, _foreignKeysSolsaBexContactNumber, _indicesSolsaBexContactNumber);
        final androidx.room.util.TableInfo _existingSolsaBexContactNumber = androidx.room.util.TableInfo.read(_db, "central_phone_book_contact_number");
        if (!_infoSolsaBexContactNumber.equals(_existingSolsaBexContactNumber)) {
          return new RoomOpenHelper.ValidationResult(false, "central_phone_book_contact_number(com.zenvavan.glocomgo.roomdb.solsabex.SolsaBexContactNumber).\n"
                  + " Expected:\n" + _infoSolsaBexContactNumber + "\n"
                  + " Found:\n" + _existingSolsaBexContactNumber);
        }
        // Three columns. id is the AUTOINCREMENT key, and reference_id plus type are required.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsFavorites = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsFavorites.put("reference_id", new androidx.room.util.TableInfo.Column("reference_id", "TEXT", true, 0, null, 1));
        _columnsFavorites.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsFavorites.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesFavorites = new HashSet<androidx.room.util.TableInfo.Index>(2);
        _indicesFavorites.add(new androidx.room.util.TableInfo.Index("index_favorites_type", false, Arrays.asList("type"), Arrays.asList("ASC")));
        // reference_id's uniqueness is part of the expected schema. Relaxing it in the SQL alone
        // fails validation.
        _indicesFavorites.add(new androidx.room.util.TableInfo.Index("index_favorites_reference_id", true, Arrays.asList("reference_id"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoFavorites = new androidx.room.util.TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        final androidx.room.util.TableInfo _existingFavorites = androidx.room.util.TableInfo.read(_db, "favorites");
        if (!_infoFavorites.equals(_existingFavorites)) {
          return new RoomOpenHelper.ValidationResult(false, "favorites(com.zenvavan.glocomgo.roomdb.favorites.Favorite).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
        // session_id is required and thread_id optional, matching the SQL's NOT NULL flags.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsModifiedFetchJob = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsModifiedFetchJob.put("session_id", new androidx.room.util.TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        _columnsModifiedFetchJob.put("thread_id", new androidx.room.util.TableInfo.Column("thread_id", "TEXT", false, 0, null, 1));
        _columnsModifiedFetchJob.put("from_timestamp", new androidx.room.util.TableInfo.Column("from_timestamp", "INTEGER", true, 0, null, 1));
        _columnsModifiedFetchJob.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysModifiedFetchJob = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesModifiedFetchJob = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesModifiedFetchJob.add(new androidx.room.util.TableInfo.Index("index_modified_fetch_job_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoModifiedFetchJob = new androidx.room.util.TableInfo("modified_fetch_job", _columnsModifiedFetchJob, _foreignKeysModifiedFetchJob, _indicesModifiedFetchJob);
        final androidx.room.util.TableInfo _existingModifiedFetchJob = androidx.room.util.TableInfo.read(_db, "modified_fetch_job");
        if (!_infoModifiedFetchJob.equals(_existingModifiedFetchJob)) {
          return new RoomOpenHelper.ValidationResult(false, "modified_fetch_job(com.zenvavan.glocomgo.roomdb.ChatModifiedMessagesFetchJob).\n"
                  + " Expected:\n" + _infoModifiedFetchJob + "\n"
                  + " Found:\n" + _existingModifiedFetchJob);
        }
        // The extension string is the primary key at position 1, and every status column except
        // status_message is required.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsExtensionPresence = new HashMap<String, androidx.room.util.TableInfo.Column>(9);
        _columnsExtensionPresence.put("extension", new androidx.room.util.TableInfo.Column("extension", "TEXT", true, 1, null, 1));
        _columnsExtensionPresence.put("status_code", new androidx.room.util.TableInfo.Column("status_code", "INTEGER", true, 0, null, 1));
        _columnsExtensionPresence.put("status_message", new androidx.room.util.TableInfo.Column("status_message", "TEXT", false, 0, null, 1));
        _columnsExtensionPresence.put("online_status", new androidx.room.util.TableInfo.Column("online_status", "INTEGER", true, 0, null, 1));
        _columnsExtensionPresence.put("desktop_status", new androidx.room.util.TableInfo.Column("desktop_status", "INTEGER", true, 0, null, 1));
        _columnsExtensionPresence.put("mobile_status", new androidx.room.util.TableInfo.Column("mobile_status", "INTEGER", true, 0, null, 1));
        _columnsExtensionPresence.put("web_status", new androidx.room.util.TableInfo.Column("web_status", "INTEGER", true, 0, null, 1));
        _columnsExtensionPresence.put("status_icon", new androidx.room.util.TableInfo.Column("status_icon", "INTEGER", true, 0, null, 1));
        _columnsExtensionPresence.put("ringing", new androidx.room.util.TableInfo.Column("ringing", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysExtensionPresence = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        // No indexes besides the automatic one on the primary key, which the comparison ignores.
        final HashSet<androidx.room.util.TableInfo.Index> _indicesExtensionPresence = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoExtensionPresence = new androidx.room.util.TableInfo("extension_presence", _columnsExtensionPresence, _foreignKeysExtensionPresence, _indicesExtensionPresence);
        final androidx.room.util.TableInfo _existingExtensionPresence = androidx.room.util.TableInfo.read(_db, "extension_presence");
        if (!_infoExtensionPresence.equals(_existingExtensionPresence)) {
          return new RoomOpenHelper.ValidationResult(false, "extension_presence(com.zenvavan.glocomgo.roomdb.extension.ExtensionPresence).\n"
                  + " Expected:\n" + _infoExtensionPresence + "\n"
                  + " Found:\n" + _existingExtensionPresence);
        }
        // The thread id is a TEXT key; name, session_id and origin are required text.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsThread = new HashMap<String, androidx.room.util.TableInfo.Column>(11);
        _columnsThread.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsThread.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsThread.put("unread", new androidx.room.util.TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
        _columnsThread.put("muted", new androidx.room.util.TableInfo.Column("muted", "INTEGER", true, 0, null, 1));
        _columnsThread.put("session_id", new androidx.room.util.TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
        _columnsThread.put("origin", new androidx.room.util.TableInfo.Column("origin", "TEXT", true, 0, null, 1));
        _columnsThread.put("last_msg_id", new androidx.room.util.TableInfo.Column("last_msg_id", "TEXT", false, 0, null, 1));
        _columnsThread.put("draft_msg", new androidx.room.util.TableInfo.Column("draft_msg", "TEXT", false, 0, null, 1));
        _columnsThread.put("draft_msg_type", new androidx.room.util.TableInfo.Column("draft_msg_type", "TEXT", false, 0, null, 1));
        _columnsThread.put("reply_draft_msg_uid", new androidx.room.util.TableInfo.Column("reply_draft_msg_uid", "TEXT", false, 0, null, 1));
        _columnsThread.put("last_delivered_msg_id", new androidx.room.util.TableInfo.Column("last_delivered_msg_id", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysThread = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesThread = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesThread.add(new androidx.room.util.TableInfo.Index("index_thread_session_id", false, Arrays.asList("session_id"), Arrays.asList("ASC")));
        final androidx.room.util.TableInfo _infoThread = new androidx.room.util.TableInfo("thread", _columnsThread, _foreignKeysThread, _indicesThread);
        final androidx.room.util.TableInfo _existingThread = androidx.room.util.TableInfo.read(_db, "thread");
        if (!_infoThread.equals(_existingThread)) {
          return new RoomOpenHelper.ValidationResult(false, "thread(com.zenvavan.glocomgo.roomdb.thread.Thread).\n"
                  + " Expected:\n" + _infoThread + "\n"
                  + " Found:\n" + _existingThread);
        }
        // Seventeen columns. Only body, the from fields and the file text fields may be NULL.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMeetingMessages = new HashMap<String, androidx.room.util.TableInfo.Column>(17);
        _columnsMeetingMessages.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMeetingMessages.put("meeting_id", new androidx.room.util.TableInfo.Column("meeting_id", "TEXT", true, 0, null, 1));
        _columnsMeetingMessages.put("created_at", new androidx.room.util.TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
        _columnsMeetingMessages.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsMeetingMessages.put("body", new androidx.room.util.TableInfo.Column("body", "TEXT", false, 0, null, 1));
        _columnsMeetingMessages.put("from", new androidx.room.util.TableInfo.Column("from", "TEXT", false, 0, null, 1));
        _columnsMeetingMessages.put("from_name", new androidx.room.util.TableInfo.Column("from_name", "TEXT", false, 0, null, 1));
        _columnsMeetingMessages.put("from_extension", new androidx.room.util.TableInfo.Column("from_extension", "TEXT", false, 0, null, 1));
        _columnsMeetingMessages.put("from_avatar", new androidx.room.util.TableInfo.Column("from_avatar", "TEXT", false, 0, null, 1));
        _columnsMeetingMessages.put("is_outgoing", new androidx.room.util.TableInfo.Column("is_outgoing", "INTEGER", true, 0, null, 1));
        _columnsMeetingMessages.put("local_file_path", new androidx.room.util.TableInfo.Column("local_file_path", "TEXT", false, 0, null, 1));
        _columnsMeetingMessages.put("file_name", new androidx.room.util.TableInfo.Column("file_name", "TEXT", false, 0, null, 1));
        _columnsMeetingMessages.put("file_type", new androidx.room.util.TableInfo.Column("file_type", "TEXT", false, 0, null, 1));
        _columnsMeetingMessages.put("file_size", new androidx.room.util.TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
        _columnsMeetingMessages.put("file_url", new androidx.room.util.TableInfo.Column("file_url", "TEXT", false, 0, null, 1));
        _columnsMeetingMessages.put("state", new androidx.room.util.TableInfo.Column("state", "INTEGER", true, 0, null, 1));
        _columnsMeetingMessages.put("is_external", new androidx.room.util.TableInfo.Column("is_external", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMeetingMessages = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMeetingMessages = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoMeetingMessages = new androidx.room.util.TableInfo("meeting_messages", _columnsMeetingMessages, _foreignKeysMeetingMessages, _indicesMeetingMessages);
        final androidx.room.util.TableInfo _existingMeetingMessages = androidx.room.util.TableInfo.read(_db, "meeting_messages");
        if (!_infoMeetingMessages.equals(_existingMeetingMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "meeting_messages(com.zenvavan.glocomgo.roomdb.meeting.MeetingMessage).\n"
                  + " Expected:\n" + _infoMeetingMessages + "\n"
                  + " Found:\n" + _existingMeetingMessages);
        }
        // Views are compared by name and the full CREATE VIEW text read back from sqlite_master.
        // Even the double spaces in this string must match createAllTables' copy exactly.
        final androidx.room.util.ViewInfo _infoChatSessionsView = new androidx.room.util.ViewInfo("chat_sessions_view", "CREATE VIEW `chat_sessions_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.draft_message, chat.marked_unread, chat.group_type, chat.widget_selected, chat.chat_icon, chat.participants_hash, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, e.suspend AS e_suspend, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user  WHERE lm.uid IS NOT NULL ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
        // A view missing from the file reads back without SQL, which never equals the expected
        // text.
        final androidx.room.util.ViewInfo _existingChatSessionsView = androidx.room.util.ViewInfo.read(_db, "chat_sessions_view");
        if (!_infoChatSessionsView.equals(_existingChatSessionsView)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_sessions_view(com.zenvavan.glocomgo.roomdb.ChatWithRelations).\n"
                  + " Expected:\n" + _infoChatSessionsView + "\n"
                  + " Found:\n" + _existingChatSessionsView);
        }
        // The longest view text, with both UNION branches and the final ORDER BY. Any edit to
        // either copy breaks the match.
        final androidx.room.util.ViewInfo _infoChatSessionsSearchView = new androidx.room.util.ViewInfo("chat_sessions_search_view", "CREATE VIEW `chat_sessions_search_view` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.marked_unread, chat.widget_selected, chat.chat_icon, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, e.suspend AS e_suspend, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user UNION SELECT NULL AS _id, NULL AS session_id, e1.user_id AS remote, 'chat' AS type, NULL AS admin, NULL AS group_name, 0 AS is_muted, 0 AS unread, NULL AS last_msg_id, NULL AS last_delivered_msg_id, 0 AS group_active, 0 AS participant_count, 0 AS typing_timestamp, 0 AS pinned_timestamp, 0 AS marked_unread, 0 AS widget_selected, NULL AS chat_icon, e1.name AS e_name, e1.extension AS e_extension, e1.avatar AS e_avatar, e1.archived AS e_archived, e1.suspend AS e_suspend, NULL AS lm_uid, NULL AS lm_body, NULL AS lm_is_outgoing, NULL AS lm_status, NULL AS lm_timestamp, NULL AS lm_from_user, NULL AS lm_message_info, NULL AS lm_type, NULL AS lm_deleted, NULL AS lme_name FROM extensions e1 LEFT JOIN chat c1 ON e1.user_id = c1.remote WHERE c1._id IS NULL AND e1.archived = 0 ORDER BY chat.pinned_timestamp DESC, lm.timestamp DESC, chat._id DESC");
        final androidx.room.util.ViewInfo _existingChatSessionsSearchView = androidx.room.util.ViewInfo.read(_db, "chat_sessions_search_view");
        if (!_infoChatSessionsSearchView.equals(_existingChatSessionsSearchView)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_sessions_search_view(com.zenvavan.glocomgo.roomdb.ChatWithRelationsForSearch).\n"
                  + " Expected:\n" + _infoChatSessionsSearchView + "\n"
                  + " Found:\n" + _existingChatSessionsSearchView);
        }
        final androidx.room.util.ViewInfo _infoChatForShortcuts = new androidx.room.util.ViewInfo("chat_for_shortcuts", "CREATE VIEW `chat_for_shortcuts` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.group_name, e.name AS e_name, lm.timestamp AS lm_timestamp FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user  WHERE lm.uid IS NOT NULL ORDER BY lm.timestamp DESC");
        final androidx.room.util.ViewInfo _existingChatForShortcuts = androidx.room.util.ViewInfo.read(_db, "chat_for_shortcuts");
        if (!_infoChatForShortcuts.equals(_existingChatForShortcuts)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_for_shortcuts(com.zenvavan.glocomgo.roomdb.ChatForShortcuts).\n"
                  + " Expected:\n" + _infoChatForShortcuts + "\n"
                  + " Found:\n" + _existingChatForShortcuts);
        }
        final androidx.room.util.ViewInfo _infoChatWithRelationsViewSentTimestampOrdering = new androidx.room.util.ViewInfo("chat_with_relations_view_sent_timestamp_ordering", "CREATE VIEW `chat_with_relations_view_sent_timestamp_ordering` AS SELECT chat._id, chat.session_id, chat.remote, chat.type, chat.admin, chat.group_name, chat.is_muted, chat.unread, chat.last_msg_id, chat.last_delivered_msg_id, chat.group_active, chat.participant_count, chat.typing_timestamp, chat.pinned_timestamp, chat.draft_message, chat.marked_unread, chat.widget_selected, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, e.suspend AS e_suspend, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM chat LEFT JOIN last_message lm ON lm.uid = chat.last_msg_id LEFT JOIN extensions e ON e.user_id = chat.remote LEFT JOIN extensions lme ON lme.user_id = lm.from_user WHERE lm.uid IS NOT NULL ORDER BY lm.timestamp DESC, chat._id DESC");
        final androidx.room.util.ViewInfo _existingChatWithRelationsViewSentTimestampOrdering = androidx.room.util.ViewInfo.read(_db, "chat_with_relations_view_sent_timestamp_ordering");
        if (!_infoChatWithRelationsViewSentTimestampOrdering.equals(_existingChatWithRelationsViewSentTimestampOrdering)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_with_relations_view_sent_timestamp_ordering(com.zenvavan.glocomgo.roomdb.ChatWithRelationsWithSentTimestampOrdering).\n"
                  + " Expected:\n" + _infoChatWithRelationsViewSentTimestampOrdering + "\n"
                  + " Found:\n" + _existingChatWithRelationsViewSentTimestampOrdering);
        }
        final androidx.room.util.ViewInfo _infoSmsConversationWithLastMsg = new androidx.room.util.ViewInfo("sms_conversation_with_last_msg", "CREATE VIEW `sms_conversation_with_last_msg` AS SELECT sms_conversation._id, sms_conversation.number, sms_conversation.session_id, sms_conversation.name, sms_conversation.avatar, sms_conversation.last_message_uid, sms_conversation.contact_id, sms_conversation.extension_user_id, sms_conversation.unread_count, sms_conversation.draft_message, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.uid AS lm_uid, lm.message AS lm_message, lm.sent_timestamp AS lm_sent_timestamp, lm.status AS lm_status, lm.type AS lm_type, lm.direction AS lm_direction, lm.sender_user_id AS lm_sender_user_id FROM sms_conversation  LEFT JOIN extensions e ON e.user_id = sms_conversation.extension_user_id  LEFT JOIN sms_message lm ON lm.uid = sms_conversation.last_message_uid  WHERE last_message_uid IS NOT NULL  ORDER BY lm.sent_timestamp DESC, sms_conversation._id DESC");
        final androidx.room.util.ViewInfo _existingSmsConversationWithLastMsg = androidx.room.util.ViewInfo.read(_db, "sms_conversation_with_last_msg");
        if (!_infoSmsConversationWithLastMsg.equals(_existingSmsConversationWithLastMsg)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_conversation_with_last_msg(com.zenvavan.glocomgo.roomdb.sms.SmsConversationWithLastMessage).\n"
                  + " Expected:\n" + _infoSmsConversationWithLastMsg + "\n"
                  + " Found:\n" + _existingSmsConversationWithLastMsg);
        }
        // A mismatch here is reported under the SmsMessageWithSlide class name. It is found by the
        // text comparison alone, not by checking columns.
        final androidx.room.util.ViewInfo _infoSmsMmsSlideView = new androidx.room.util.ViewInfo("sms_mms_slide_view", "CREATE VIEW `sms_mms_slide_view` AS SELECT msg._id, msg.uid, msg.session_id, msg.status, msg.message, msg.sent_timestamp, msg.type, msg.direction, msg.sender_user_id, e.name, e.avatar, s.id AS s_id, s.type AS s_type, s.content AS s_content, s.file_transfer_status AS s_file_transfer_status, s.is_deleted AS s_is_deleted, s.local_file_path AS s_local_file_path, s.content_type AS s_content_type, s.file_name AS s_file_name, s.file_size AS s_file_size FROM sms_message msg LEFT JOIN extensions e ON msg.sender_user_id = e.user_id LEFT JOIN mms_slide s ON msg.uid = s.msg_uid ORDER BY msg.sent_timestamp ASC, s.id ASC");
        final androidx.room.util.ViewInfo _existingSmsMmsSlideView = androidx.room.util.ViewInfo.read(_db, "sms_mms_slide_view");
        if (!_infoSmsMmsSlideView.equals(_existingSmsMmsSlideView)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_mms_slide_view(com.zenvavan.glocomgo.ui.sms.SmsMessageWithSlide).\n"
                  + " Expected:\n" + _infoSmsMmsSlideView + "\n"
                  + " Found:\n" + _existingSmsMmsSlideView);
        }
        final androidx.room.util.ViewInfo _infoSmsConversationWithLastMsgOld = new androidx.room.util.ViewInfo("sms_conversation_with_last_msg_old", "CREATE VIEW `sms_conversation_with_last_msg_old` AS SELECT sms_conversation_old._id, sms_conversation_old.number, sms_conversation_old.name, sms_conversation_old.avatar, sms_conversation_old.last_message_id, sms_conversation_old.contact_id, sms_conversation_old.extension_user_id, sms_conversation_old.unread_count, sms_conversation_old.draft_message, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived, lm.number AS lm_number, lm.server_id AS lm_server_id, lm.message AS lm_message, lm.delivery_timestamp AS lm_delivery_timestamp, lm.sent_timestamp AS lm_sent_timestamp, lm.status AS lm_status, lm.type AS lm_type FROM sms_conversation_old  LEFT JOIN extensions e ON e.user_id = sms_conversation_old.extension_user_id  LEFT JOIN sms_message_old lm ON lm._id = sms_conversation_old.last_message_id  WHERE last_message_id IS NOT NULL  ORDER BY lm.sent_timestamp DESC, sms_conversation_old._id DESC");
        final androidx.room.util.ViewInfo _existingSmsConversationWithLastMsgOld = androidx.room.util.ViewInfo.read(_db, "sms_conversation_with_last_msg_old");
        if (!_infoSmsConversationWithLastMsgOld.equals(_existingSmsConversationWithLastMsgOld)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_conversation_with_last_msg_old(com.zenvavan.glocomgo.roomdb.sms.old.SmsConversationWithLastMessageOld).\n"
                  + " Expected:\n" + _infoSmsConversationWithLastMsgOld + "\n"
                  + " Found:\n" + _existingSmsConversationWithLastMsgOld);
        }
        final androidx.room.util.ViewInfo _infoSmsMmsSlideViewOld = new androidx.room.util.ViewInfo("sms_mms_slide_view_old", "CREATE VIEW `sms_mms_slide_view_old` AS SELECT msg._id, msg.server_id, msg.number, msg.status, msg.message, msg.sent_timestamp, msg.delivery_timestamp, msg.read, msg.type, s.id AS s_id, s.type AS s_type, s.content AS s_content, s.file_transfer_status AS s_file_transfer_status, s.is_deleted AS s_is_deleted, s.local_file_path AS s_local_file_path, s.content_type AS s_content_type, s.file_name AS s_file_name, s.file_size AS s_file_size FROM sms_message_old msg LEFT JOIN mms_slide_old s ON msg._id = s.msg_id ORDER BY msg.sent_timestamp ASC, s.id ASC");
        final androidx.room.util.ViewInfo _existingSmsMmsSlideViewOld = androidx.room.util.ViewInfo.read(_db, "sms_mms_slide_view_old");
        if (!_infoSmsMmsSlideViewOld.equals(_existingSmsMmsSlideViewOld)) {
          return new RoomOpenHelper.ValidationResult(false, "sms_mms_slide_view_old(com.zenvavan.glocomgo.ui.sms.old.SmsMessageWithSlideOld).\n"
                  + " Expected:\n" + _infoSmsMmsSlideViewOld + "\n"
                  + " Found:\n" + _existingSmsMmsSlideViewOld);
        }
        // The empty-string literal in WHERE number != '' is part of the compared text.
        final androidx.room.util.ViewInfo _infoSolsaBexContactForDialerSearch = new androidx.room.util.ViewInfo("central_phone_book_contact_for_dialer_search", "CREATE VIEW `central_phone_book_contact_for_dialer_search` AS SELECT contact_id, full_name, number, contact_type, email, type FROM central_phone_book_contact LEFT JOIN central_phone_book_contact_number ON central_phone_book_contact.contact_id = central_phone_book_contact_number.cpb_contact_id WHERE number != ''");
        final androidx.room.util.ViewInfo _existingSolsaBexContactForDialerSearch = androidx.room.util.ViewInfo.read(_db, "central_phone_book_contact_for_dialer_search");
        if (!_infoSolsaBexContactForDialerSearch.equals(_existingSolsaBexContactForDialerSearch)) {
          return new RoomOpenHelper.ValidationResult(false, "central_phone_book_contact_for_dialer_search(com.zenvavan.glocomgo.roomdb.solsabex.SolsaBexContactForDialerSearch).\n"
                  + " Expected:\n" + _infoSolsaBexContactForDialerSearch + "\n"
                  + " Found:\n" + _existingSolsaBexContactForDialerSearch);
        }
        final androidx.room.util.ViewInfo _infoParticipantExtensionView = new androidx.room.util.ViewInfo("participant_extension_view", "CREATE VIEW `participant_extension_view` AS SELECT participant._id, participant.chat_id, participant.session_id, participant.user_id, e.name AS e_name, e.extension AS e_extension, e.avatar AS e_avatar, e.archived AS e_archived FROM participant LEFT JOIN extensions e ON e.user_id = participant.user_id ORDER BY e.name ASC");
        final androidx.room.util.ViewInfo _existingParticipantExtensionView = androidx.room.util.ViewInfo.read(_db, "participant_extension_view");
        if (!_infoParticipantExtensionView.equals(_existingParticipantExtensionView)) {
          return new RoomOpenHelper.ValidationResult(false, "participant_extension_view(com.zenvavan.glocomgo.roomdb.mention.ParticipantWithExtension).\n"
                  + " Expected:\n" + _infoParticipantExtensionView + "\n"
                  + " Found:\n" + _existingParticipantExtensionView);
        }
        final androidx.room.util.ViewInfo _infoExtensionWithPresenceView = new androidx.room.util.ViewInfo("extension_with_presence_view", "CREATE VIEW `extension_with_presence_view` AS SELECT extensions.user_id,  extensions.extension,  extensions.name,  extensions.email,  extensions.protocol,  extensions.description,  extensions.voicemail,  extensions.avatar,  extensions.dnd,  extensions.show_in_app,  extensions.archived,  extensions.sms_did,  extensions.departments,  extensions.mobile_phones, extensions.suspend, extensions.is_in_my_departments, extension_presence.status_code AS ep_status_code,  extension_presence.status_message AS ep_status_message,  extension_presence.online_status AS ep_online_status,  extension_presence.desktop_status AS ep_desktop_status,  extension_presence.mobile_status AS ep_mobile_status,  extension_presence.web_status AS ep_web_status,  extension_presence.status_icon AS ep_status_icon,  extension_presence.ringing AS ep_ringing  FROM extensions  LEFT JOIN extension_presence ON extensions.extension = extension_presence.extension");
        final androidx.room.util.ViewInfo _existingExtensionWithPresenceView = androidx.room.util.ViewInfo.read(_db, "extension_with_presence_view");
        if (!_infoExtensionWithPresenceView.equals(_existingExtensionWithPresenceView)) {
          return new RoomOpenHelper.ValidationResult(false, "extension_with_presence_view(com.zenvavan.glocomgo.roomdb.extension.ExtensionWithPresenceView).\n"
                  + " Expected:\n" + _infoExtensionWithPresenceView + "\n"
                  + " Found:\n" + _existingExtensionWithPresenceView);
        }
        final androidx.room.util.ViewInfo _infoThreadWithRelations = new androidx.room.util.ViewInfo("thread_with_relations", "CREATE VIEW `thread_with_relations` AS SELECT thread.id, thread.name, thread.muted, thread.unread, thread.session_id, thread.origin, thread.last_msg_id, thread.draft_msg, thread.draft_msg_type, thread.reply_draft_msg_uid, chat.group_name, chat._id, chat.chat_icon, lm.uid AS lm_uid, lm.body AS lm_body, lm.is_outgoing AS lm_is_outgoing, lm.status AS lm_status, lm.timestamp AS lm_timestamp, lm.from_user AS lm_from_user, lm.message_info AS lm_message_info, lm.type AS lm_type, lm.deleted AS lm_deleted, lme.name AS lme_name FROM thread LEFT JOIN chat ON thread.session_id = chat.session_id LEFT JOIN last_message lm ON thread.last_msg_id = lm.uid LEFT JOIN extensions lme ON lme.user_id = lm.from_user ORDER BY lm.timestamp DESC");
        final androidx.room.util.ViewInfo _existingThreadWithRelations = androidx.room.util.ViewInfo.read(_db, "thread_with_relations");
        if (!_infoThreadWithRelations.equals(_existingThreadWithRelations)) {
          return new RoomOpenHelper.ValidationResult(false, "thread_with_relations(com.zenvavan.glocomgo.roomdb.thread.ThreadWithRelations).\n"
                  + " Expected:\n" + _infoThreadWithRelations + "\n"
                  + " Found:\n" + _existingThreadWithRelations);
        }
        // Reached only when every table, FTS table and view matched. RoomOpenHelper then goes on
        // with the upgrade or open.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c76c0d11a38a3de5c545cc0037dfe292", "f5229d9eec923be32f859451c920c6c0");
    // Wraps the delegate as the SQLite helper's callback under the configured name, so the SQLite
    // open, create and upgrade events reach the methods above.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    // The configuration's factory makes the actual helper, so the SQLite implementation can be
    // swapped while the callbacks stay the same.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Empties every table in one transaction, foreign keys checked only at its end. The FTS indexes
   * follow through their delete triggers.
   */
  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread unless the configuration allows main-thread
    // queries. It deletes every row and may vacuum the whole file.
    super.assertNotMainThread();
    // Getting the writable database opens the file first if needed, which runs onOpen and turns on
    // foreign keys.
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The call goes through super rather than _db so that Room's own transaction bookkeeping,
      // including invalidation tracking, sees the wipe.
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // Children come before their parents: mms_slide before sms_message, mms_slide_old before
      // sms_message_old, group_chat_icon_participant before group_chat_icon,
      // central_phone_book_contact_number before central_phone_book_contact. By the time a parent
      // is emptied, its children are gone. Deleting from sms_message and sms_message_old fires
      // their BEFORE DELETE triggers once per row.
      for (String _table : new String[] {"extensions", "chat", "message", "last_message", "pinned_message", "chat_last_seen", "participant", "fetch_job", "voicemail", "recent", "duplicate_message_table", "sms_conversation", "mms_slide", "sms_message", "sms_sync_job", "mms_slide_old", "sms_message_old", "sms_conversation_old", "group_chat_icon_participant", "group_chat_icon", "callback_phone_number", "advance_feedback", "central_phone_book_contact_number", "central_phone_book_contact", "favorites", "modified_fetch_job", "extension_presence", "thread", "meeting_messages"}) {
        // A DELETE without WHERE empties the table but leaves the AUTOINCREMENT counters in
        // sqlite_sequence. If message last held _id 500, the next insert still gets 501.
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      // Without this mark, endTransaction rolls the deletes back. That is also what happens when
      // any DELETE throws before reaching it.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failure, so the transaction started above is always closed.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file, so the deleted pages sit
      // in the file that VACUUM rewrites. The cursor is closed at once because only the side
      // effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller was already in an outer transaction,
      // endTransaction closed only the nested level, and the vacuum is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file so the pages freed by the deletes are returned rather than kept as
        // free space.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Tells Room's invalidation tracker which names to watch and how names that are not plain tables
   * map onto them. A query on a view or FTS table then reruns when one of its base tables changes.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Shadow map: a query that reads sms_message_fts is notified when sms_message changes, because
    // the FTS table only follows its content table through triggers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(2);
    _shadowTablesMap.put("sms_message_fts", "sms_message");
    _shadowTablesMap.put("sms_message_fts_old", "sms_message_old");
    // Each view maps to the tables in its FROM and JOIN clauses, so an observer of
    // chat_sessions_view reruns after a write to chat, last_message or extensions. A table added
    // to a view's SQL must be added to its set here too, or writes to it will not refresh
    // observers.
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(12);
    HashSet<String> _refTablesChatSessionsView = new HashSet<String>(3);
    _refTablesChatSessionsView.add("chat");
    _refTablesChatSessionsView.add("last_message");
    _refTablesChatSessionsView.add("extensions");
    _viewTables.put("chat_sessions_view", _refTablesChatSessionsView);
    HashSet<String> _refTablesChatSessionsSearchView = new HashSet<String>(3);
    _refTablesChatSessionsSearchView.add("chat");
    _refTablesChatSessionsSearchView.add("last_message");
    _refTablesChatSessionsSearchView.add("extensions");
    _viewTables.put("chat_sessions_search_view", _refTablesChatSessionsSearchView);
    // chat_for_shortcuts lists extensions because its SQL joins extensions twice, once as e and
    // once as lme.
    HashSet<String> _refTablesChatForShortcuts = new HashSet<String>(3);
    _refTablesChatForShortcuts.add("chat");
    _refTablesChatForShortcuts.add("last_message");
    _refTablesChatForShortcuts.add("extensions");
    _viewTables.put("chat_for_shortcuts", _refTablesChatForShortcuts);
    HashSet<String> _refTablesChatWithRelationsViewSentTimestampOrdering = new HashSet<String>(3);
    _refTablesChatWithRelationsViewSentTimestampOrdering.add("chat");
    _refTablesChatWithRelationsViewSentTimestampOrdering.add("last_message");
    _refTablesChatWithRelationsViewSentTimestampOrdering.add("extensions");
    _viewTables.put("chat_with_relations_view_sent_timestamp_ordering", _refTablesChatWithRelationsViewSentTimestampOrdering);
    // The SMS view depends on the conversation, its extension and sms_message, so a new last
    // message refreshes the inbox even when the conversation row is untouched.
    HashSet<String> _refTablesSmsConversationWithLastMsg = new HashSet<String>(3);
    _refTablesSmsConversationWithLastMsg.add("sms_conversation");
    _refTablesSmsConversationWithLastMsg.add("extensions");
    _refTablesSmsConversationWithLastMsg.add("sms_message");
    _viewTables.put("sms_conversation_with_last_msg", _refTablesSmsConversationWithLastMsg);
    HashSet<String> _refTablesSmsMmsSlideView = new HashSet<String>(3);
    _refTablesSmsMmsSlideView.add("sms_message");
    _refTablesSmsMmsSlideView.add("extensions");
    _refTablesSmsMmsSlideView.add("mms_slide");
    _viewTables.put("sms_mms_slide_view", _refTablesSmsMmsSlideView);
    HashSet<String> _refTablesSmsConversationWithLastMsgOld = new HashSet<String>(3);
    _refTablesSmsConversationWithLastMsgOld.add("sms_conversation_old");
    _refTablesSmsConversationWithLastMsgOld.add("extensions");
    _refTablesSmsConversationWithLastMsgOld.add("sms_message_old");
    _viewTables.put("sms_conversation_with_last_msg_old", _refTablesSmsConversationWithLastMsgOld);
    HashSet<String> _refTablesSmsMmsSlideViewOld = new HashSet<String>(2);
    _refTablesSmsMmsSlideViewOld.add("sms_message_old");
    _refTablesSmsMmsSlideViewOld.add("mms_slide_old");
    _viewTables.put("sms_mms_slide_view_old", _refTablesSmsMmsSlideViewOld);
    // The dialer view depends on both phone book tables. A cascade delete of numbers therefore
    // reaches its observers through central_phone_book_contact_number.
    HashSet<String> _refTablesSolsaBexContactForDialerSearch = new HashSet<String>(2);
    _refTablesSolsaBexContactForDialerSearch.add("central_phone_book_contact");
    _refTablesSolsaBexContactForDialerSearch.add("central_phone_book_contact_number");
    _viewTables.put("central_phone_book_contact_for_dialer_search", _refTablesSolsaBexContactForDialerSearch);
    HashSet<String> _refTablesParticipantExtensionView = new HashSet<String>(2);
    _refTablesParticipantExtensionView.add("participant");
    _refTablesParticipantExtensionView.add("extensions");
    _viewTables.put("participant_extension_view", _refTablesParticipantExtensionView);
    HashSet<String> _refTablesExtensionWithPresenceView = new HashSet<String>(2);
    _refTablesExtensionWithPresenceView.add("extensions");
    _refTablesExtensionWithPresenceView.add("extension_presence");
    _viewTables.put("extension_with_presence_view", _refTablesExtensionWithPresenceView);
    // thread_with_relations reads four tables. A change to chat, for example a group rename,
    // refreshes thread lists too.
    HashSet<String> _refTablesThreadWithRelations = new HashSet<String>(4);
    _refTablesThreadWithRelations.add("thread");
    _refTablesThreadWithRelations.add("chat");
    _refTablesThreadWithRelations.add("last_message");
    _refTablesThreadWithRelations.add("extensions");
    _viewTables.put("thread_with_relations", _refTablesThreadWithRelations);
    // The final list names every table in createAllTables, both FTS tables included. Observing a
    // name that is not in this list, the shadow map or the view map makes the tracker throw.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "extensions","chat","message","last_message","pinned_message","chat_last_seen","participant","fetch_job","voicemail","recent","duplicate_message_table","sms_conversation","sms_message","sms_message_fts","sms_sync_job","sms_message_old","sms_conversation_old","sms_message_fts_old","group_chat_icon","group_chat_icon_participant","callback_phone_number","advance_feedback","mms_slide","mms_slide_old","central_phone_book_contact","central_phone_book_contact_number","favorites","modified_fetch_job","extension_presence","thread","meeting_messages");
  }

  /**
   * Maps each DAO type to the converter classes its implementation reports, so Room can check
   * converters handed to the builder against the DAOs that need them. The key is the abstract type
   * and the value comes from the class its getter builds, so the two change in pairs.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ExtensionDao.class, ExtensionDaoImpl.getRequiredConverters());
    // MessageDao is paired with ChatDaoImpl, the class getChatDao builds.
    _typeConvertersMap.put(MessageDao.class, ChatDaoImpl.getRequiredConverters());
    // ChatMessageDao is paired with MessageDaoImpl, as built by getMessageDao.
    _typeConvertersMap.put(ChatMessageDao.class, MessageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChatLastMessageDao.class, LastMessageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PinnedMessageDao.class, PinnedMessageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChatLastSeenDao.class, ChatLastSeenDaoImpl.getRequiredConverters());
    // ChatDao2 appears once, although two getters return it. Both build ParticipantDao, so one map
    // entry covers them.
    _typeConvertersMap.put(ChatDao2.class, ParticipantDao.getRequiredConverters());
    _typeConvertersMap.put(FetchJobDao.class, FetchJobDaoImpl.getRequiredConverters());
    // ChatMessageStore is paired with GroupChatIconDaoImpl, matching getGroupChatIconDao.
    _typeConvertersMap.put(ChatMessageStore.class, GroupChatIconDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(VoicemailDao.class, VoicemailDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RecentDao.class, RecentDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DuplicateMessageDao.class, DuplicateMessageDaoImpl.getRequiredConverters());
    // app.mms.SmsRepository is paired with app.mms.ConversationDaoImpl, matching
    // getSmsConversationDao.
    _typeConvertersMap.put(app.mms.SmsRepository.class, app.mms.ConversationDaoImpl.getRequiredConverters());
    // app.mms.SmsMessageDao pairs with app.mms.SmsMessageDaoImpl, the class getSmsMessageDao builds.
    _typeConvertersMap.put(app.mms.SmsMessageDao.class, app.mms.SmsMessageDaoImpl.getRequiredConverters());
    // app.mms.SmsSyncJobDao pairs with app.mms.SmsSyncJobDao2, the class getSmsSyncJobDao builds.
    _typeConvertersMap.put(app.mms.SmsSyncJobDao.class, app.mms.SmsSyncJobDao2.getRequiredConverters());
    // app.sms.SmsConversationDao is paired with app.sms.SmsConversationDaoImpl, which
    // getSmsConversationOldDao builds.
    _typeConvertersMap.put(app.sms.SmsConversationDao.class, app.sms.SmsConversationDaoImpl.getRequiredConverters());
    // app.sms.SmsMessageDao pairs with app.sms.SmsMessageOldDaoImpl, the class
    // getSmsMessageOldDao builds.
    _typeConvertersMap.put(app.sms.SmsMessageDao.class, app.sms.SmsMessageOldDaoImpl.getRequiredConverters());
    // app.sms.MmsSlideDao and app.mms.MmsSlideDao are different keys because their packages
    // differ, each paired with its own package's MmsSlideDaoImpl.
    _typeConvertersMap.put(app.sms.MmsSlideDao.class, app.sms.MmsSlideDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CallbackPhoneNumberDao.class, CallbackPhoneNumberDaoImpl.getRequiredConverters());
    // dorbetor.FeedbackApi2 is paired with dorbetor.AdvanceFeedbackDaoImpl, the class
    // getAdvanceFeedbackDao builds.
    _typeConvertersMap.put(dorbetor.FeedbackApi2.class, dorbetor.AdvanceFeedbackDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.mms.MmsSlideDao.class, app.mms.MmsSlideDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.phonebook2.SolsaBexDao.class, app.phonebook2.SolsaBexDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(data.favorite.FavoriteDao.class, data.favorite.FavoriteDaoImpl.getRequiredConverters());
    // ParticipantDao2 is paired with ModifiedFetchJobDaoImpl, the class getModifiedFetchJobDao
    // builds.
    _typeConvertersMap.put(ParticipantDao2.class, ModifiedFetchJobDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.presence.PresenceDao.class, app.presence.PresenceDaoImpl.getRequiredConverters());
    // app.thread.ThreadRepository pairs with app.thread.ThreadDaoImpl, the class getThreadDao builds.
    _typeConvertersMap.put(app.thread.ThreadRepository.class, app.thread.ThreadDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(app.meeting.MeetingMessageDao.class, app.meeting.MeetingMessageDaoImpl.getRequiredConverters());
    // A new DAO getter needs its own entry here, keyed by its return type, or its converter needs
    // go unchecked.
    return _typeConvertersMap;
  }

  /**
   * No auto-migration needs a spec object from the builder.
   */
  @Override
  public Set<Class<? extends androidx.room.migration.AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends androidx.room.migration.AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No automatic migrations are declared. Reaching version 63 from an older file therefore depends
   * on Migration objects in the configuration or on destructive fallback.
   */
  @Override
  public List<androidx.room.migration.Migration> getAutoMigrations(Map<Class<? extends androidx.room.migration.AutoMigrationSpec>, androidx.room.migration.AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList(new androidx.room.migration.Migration[0]);
  }

  /**
   * Double-checked lazy creation. The unlocked read returns a built instance cheaply, and the
   * second null check under synchronized(this) stops two threads that both saw null from building
   * two objects. Every getter locks the same database object, so first calls to different getters
   * briefly wait on each other.
   */
  @Override
  public dorbetor.FeedbackApi2 getAdvanceFeedbackDao() {
    if (_feedbackDao != null) {
      return _feedbackDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock, because another thread may have stored the DAO between the
        // unlocked read and taking the lock.
        if(_feedbackDao == null) {
          _feedbackDao = new dorbetor.AdvanceFeedbackDaoImpl(this);
        }
        // Reads the field after any write inside the block, so the caller gets whichever instance
        // was stored first.
        return _feedbackDao;
      }
    }
  }

  /**
   * Builds CallbackPhoneNumberDaoImpl on first use and returns the same object afterwards.
   */
  @Override
  public CallbackPhoneNumberDao getCallbackPhoneNumberDao() {
    if (_callbackPhoneNumberDao != null) {
      return _callbackPhoneNumberDao;
    } else {
      synchronized(this) {
        if(_callbackPhoneNumberDao == null) {
          _callbackPhoneNumberDao = new CallbackPhoneNumberDaoImpl(this);
        }
        return _callbackPhoneNumberDao;
      }
    }
  }

  /**
   * Builds app.phonebook2.SolsaBexDaoImpl, the class the converter map pairs with SolsaBexDao.
   */
  @Override
  public app.phonebook2.SolsaBexDao getSolsaBexDao() {
    if (_solsaBexDao != null) {
      return _solsaBexDao;
    } else {
      synchronized(this) {
        if(_solsaBexDao == null) {
          _solsaBexDao = new app.phonebook2.SolsaBexDaoImpl(this);
        }
        return _solsaBexDao;
      }
    }
  }

  /**
   * Returns the MessageDao type but builds ChatDaoImpl. Callers expecting a ChatDao type will not
   * find one here.
   */
  @Override
  public MessageDao getChatDao() {
    if (_chatDao != null) {
      return _chatDao;
    } else {
      synchronized(this) {
        if(_chatDao == null) {
          _chatDao = new ChatDaoImpl(this);
        }
        return _chatDao;
      }
    }
  }

  /**
   * Builds FetchJobDaoImpl once per database object.
   */
  @Override
  public FetchJobDao getFetchJobDao() {
    if (_fetchJobDao != null) {
      return _fetchJobDao;
    } else {
      synchronized(this) {
        if(_fetchJobDao == null) {
          _fetchJobDao = new FetchJobDaoImpl(this);
        }
        return _fetchJobDao;
      }
    }
  }

  /**
   * Builds ChatLastSeenDaoImpl once per database object.
   */
  @Override
  public ChatLastSeenDao getChatLastSeenDao() {
    if (_chatLastSeenDao != null) {
      return _chatLastSeenDao;
    } else {
      synchronized(this) {
        if(_chatLastSeenDao == null) {
          _chatLastSeenDao = new ChatLastSeenDaoImpl(this);
        }
        return _chatLastSeenDao;
      }
    }
  }

  /**
   * Stores a LastMessageDaoImpl in _lastMessageDao.
   */
  @Override
  public ChatLastMessageDao getChatLastMessageDao() {
    if (_lastMessageDao != null) {
      return _lastMessageDao;
    } else {
      synchronized(this) {
        if(_lastMessageDao == null) {
          _lastMessageDao = new LastMessageDaoImpl(this);
        }
        return _lastMessageDao;
      }
    }
  }

  /**
   * Returns the ChatMessageDao type, built as MessageDaoImpl and stored in _messageDao.
   */
  @Override
  public ChatMessageDao getMessageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDaoImpl(this);
        }
        return _messageDao;
      }
    }
  }

  /**
   * Returns ParticipantDao2, built as ModifiedFetchJobDaoImpl and stored in _modifiedFetchJobDao.
   */
  @Override
  public ParticipantDao2 getModifiedFetchJobDao() {
    if (_modifiedFetchJobDao != null) {
      return _modifiedFetchJobDao;
    } else {
      synchronized(this) {
        if(_modifiedFetchJobDao == null) {
          _modifiedFetchJobDao = new ModifiedFetchJobDaoImpl(this);
        }
        return _modifiedFetchJobDao;
      }
    }
  }

  /**
   * Builds ParticipantDao into _participantDao. getParticipantWithExtensionDao uses a second
   * field, so the two getters return different objects.
   */
  @Override
  public ChatDao2 getParticipantDao() {
    if (_participantDao != null) {
      return _participantDao;
    } else {
      synchronized(this) {
        if(_participantDao == null) {
          _participantDao = new ParticipantDao(this);
        }
        return _participantDao;
      }
    }
  }

  /**
   * Builds PinnedMessageDaoImpl once per database object.
   */
  @Override
  public PinnedMessageDao getPinnedMessageDao() {
    if (_pinnedMessageDao != null) {
      return _pinnedMessageDao;
    } else {
      synchronized(this) {
        if(_pinnedMessageDao == null) {
          _pinnedMessageDao = new PinnedMessageDaoImpl(this);
        }
        return _pinnedMessageDao;
      }
    }
  }

  /**
   * Builds DuplicateMessageDaoImpl once per database object.
   */
  @Override
  public DuplicateMessageDao getDuplicateMessageDao() {
    if (_duplicateMessageDao != null) {
      return _duplicateMessageDao;
    } else {
      synchronized(this) {
        if(_duplicateMessageDao == null) {
          _duplicateMessageDao = new DuplicateMessageDaoImpl(this);
        }
        return _duplicateMessageDao;
      }
    }
  }

  /**
   * Builds ExtensionDaoImpl once per database object.
   */
  @Override
  public ExtensionDao getExtensionDao() {
    if (_extensionDao != null) {
      return _extensionDao;
    } else {
      synchronized(this) {
        if(_extensionDao == null) {
          _extensionDao = new ExtensionDaoImpl(this);
        }
        return _extensionDao;
      }
    }
  }

  /**
   * Uses _participantDao_1 rather than _participantDao. The first call here builds a new
   * ParticipantDao even if getParticipantDao already built one.
   */
  @Override
  public ChatDao2 getParticipantWithExtensionDao() {
    if (_participantDao_1 != null) {
      return _participantDao_1;
    } else {
      synchronized(this) {
        if(_participantDao_1 == null) {
          _participantDao_1 = new ParticipantDao(this);
        }
        return _participantDao_1;
      }
    }
  }

  /**
   * Builds app.presence.PresenceDaoImpl once per database object.
   */
  @Override
  public app.presence.PresenceDao getPresenceDao() {
    if (_presenceDao != null) {
      return _presenceDao;
    } else {
      synchronized(this) {
        if(_presenceDao == null) {
          _presenceDao = new app.presence.PresenceDaoImpl(this);
        }
        return _presenceDao;
      }
    }
  }

  /**
   * Builds data.favorite.FavoriteDaoImpl once per database object.
   */
  @Override
  public data.favorite.FavoriteDao getFavoriteDao() {
    if (_favoriteDao != null) {
      return _favoriteDao;
    } else {
      synchronized(this) {
        if(_favoriteDao == null) {
          _favoriteDao = new data.favorite.FavoriteDaoImpl(this);
        }
        return _favoriteDao;
      }
    }
  }

  /**
   * Returns ChatMessageStore, built as GroupChatIconDaoImpl.
   */
  @Override
  public ChatMessageStore getGroupChatIconDao() {
    if (_groupChatIconDao != null) {
      return _groupChatIconDao;
    } else {
      synchronized(this) {
        if(_groupChatIconDao == null) {
          _groupChatIconDao = new GroupChatIconDaoImpl(this);
        }
        return _groupChatIconDao;
      }
    }
  }

  /**
   * Builds app.meeting.MeetingMessageDaoImpl once per database object.
   */
  @Override
  public app.meeting.MeetingMessageDao getMeetingMessageDao() {
    if (_meetingMessageDao != null) {
      return _meetingMessageDao;
    } else {
      synchronized(this) {
        if(_meetingMessageDao == null) {
          _meetingMessageDao = new app.meeting.MeetingMessageDaoImpl(this);
        }
        return _meetingMessageDao;
      }
    }
  }

  /**
   * Reads and writes _mmsSlideDao_1, not _mmsSlideDao, for the app.mms slide DAO.
   */
  @Override
  public app.mms.MmsSlideDao getMmsSlideDao() {
    if (_mmsSlideDao_1 != null) {
      return _mmsSlideDao_1;
    } else {
      synchronized(this) {
        if(_mmsSlideDao_1 == null) {
          _mmsSlideDao_1 = new app.mms.MmsSlideDaoImpl(this);
        }
        return _mmsSlideDao_1;
      }
    }
  }

  /**
   * Reads and writes _mmsSlideDao, holding app.sms.MmsSlideDaoImpl despite the getter's Old
   * suffix.
   */
  @Override
  public app.sms.MmsSlideDao getMmsSlideOldDao() {
    if (_mmsSlideDao != null) {
      return _mmsSlideDao;
    } else {
      synchronized(this) {
        if(_mmsSlideDao == null) {
          _mmsSlideDao = new app.sms.MmsSlideDaoImpl(this);
        }
        return _mmsSlideDao;
      }
    }
  }

  /**
   * Builds RecentDaoImpl once per database object.
   */
  @Override
  public RecentDao getRecentDao() {
    if (_recentDao != null) {
      return _recentDao;
    } else {
      synchronized(this) {
        if(_recentDao == null) {
          _recentDao = new RecentDaoImpl(this);
        }
        return _recentDao;
      }
    }
  }

  /**
   * Returns app.mms.SmsRepository, built as app.mms.ConversationDaoImpl.
   */
  @Override
  public app.mms.SmsRepository getSmsConversationDao() {
    if (_smsConversationDao != null) {
      return _smsConversationDao;
    } else {
      synchronized(this) {
        if(_smsConversationDao == null) {
          _smsConversationDao = new app.mms.ConversationDaoImpl(this);
        }
        return _smsConversationDao;
      }
    }
  }

  /**
   * Uses _smsConversationDao_1 for the app.sms conversation DAO.
   */
  @Override
  public app.sms.SmsConversationDao getSmsConversationOldDao() {
    if (_smsConversationDao_1 != null) {
      return _smsConversationDao_1;
    } else {
      synchronized(this) {
        if(_smsConversationDao_1 == null) {
          _smsConversationDao_1 = new app.sms.SmsConversationDaoImpl(this);
        }
        return _smsConversationDao_1;
      }
    }
  }

  /**
   * The instance is app.mms.SmsMessageDaoImpl, the same class whose converters are registered for
   * app.mms.SmsMessageDao.
   */
  @Override
  public app.mms.SmsMessageDao getSmsMessageDao() {
    if (_smsMessageDao != null) {
      return _smsMessageDao;
    } else {
      synchronized(this) {
        if(_smsMessageDao == null) {
          _smsMessageDao = new app.mms.SmsMessageDaoImpl(this);
        }
        return _smsMessageDao;
      }
    }
  }

  /**
   * Uses _smsMessageDao_1, holding app.sms.SmsMessageOldDaoImpl.
   */
  @Override
  public app.sms.SmsMessageDao getSmsMessageOldDao() {
    if (_smsMessageDao_1 != null) {
      return _smsMessageDao_1;
    } else {
      synchronized(this) {
        if(_smsMessageDao_1 == null) {
          _smsMessageDao_1 = new app.sms.SmsMessageOldDaoImpl(this);
        }
        return _smsMessageDao_1;
      }
    }
  }

  /**
   * The instance is app.mms.SmsSyncJobDao2, matching the converter entry for app.mms.SmsSyncJobDao.
   */
  @Override
  public app.mms.SmsSyncJobDao getSmsSyncJobDao() {
    if (_smsSyncJobDao != null) {
      return _smsSyncJobDao;
    } else {
      synchronized(this) {
        if(_smsSyncJobDao == null) {
          _smsSyncJobDao = new app.mms.SmsSyncJobDao2(this);
        }
        return _smsSyncJobDao;
      }
    }
  }

  /**
   * The instance is app.thread.ThreadDaoImpl, matching the converter entry for app.thread.ThreadRepository.
   */
  @Override
  public app.thread.ThreadRepository getThreadDao() {
    if (_threadDao != null) {
      return _threadDao;
    } else {
      synchronized(this) {
        if(_threadDao == null) {
          _threadDao = new app.thread.ThreadDaoImpl(this);
        }
        return _threadDao;
      }
    }
  }

  /**
   * Builds VoicemailDaoImpl once per database object. Like every getter here, it never clears its
   * field, so the object lives as long as this database.
   */
  @Override
  public VoicemailDao getVoicemailDao() {
    if (_voicemailDao != null) {
      return _voicemailDao;
    } else {
      synchronized(this) {
        if(_voicemailDao == null) {
          _voicemailDao = new VoicemailDaoImpl(this);
        }
        return _voicemailDao;
      }
    }
  }
}
