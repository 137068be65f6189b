package com.zenvavan.glocomgo.roomdb;

import androidx.room.RoomDatabase;

import call.CallDao;
import com.zenvavan.glocomgo.roomdb.DuplicateMessageDao;
import group.GroupDao;
import mms.MmsConversationDao;
import mms.MmsDao;
import mms.MmsMessageDao;
import com.zenvavan.glocomgo.roomdb.PinnedMessageDao;
import reaction.ReactionDao;
import app.sms.SmsConversationDao;
import sms.SmsDao;
import sms.SmsMessageDao;
import app.mms.SmsSyncJobDao;
import thread.ContactSessionDao;

/**
 * Room generates the implementation of these abstract getters. A new DAO needs an abstract getter
 * here to be reachable.
 */
public abstract class RoomDb extends RoomDatabase{

    public abstract CallDao getCallDao();
    public abstract AttachmentDao getAttachmentDao();
    public abstract DuplicateMessageDao getDuplicateMessageDao();
    public abstract ChatDao getChatDao();
    public abstract ReadReceiptDao getReadReceiptDao();
    public abstract PresenceDao getPresenceDao();
    public abstract StarDao getStarDao();
    public abstract MessageDao getMessageDao();
    public abstract VoicemailDao getVoicemailDao();
    public abstract ChatSessionDao getChatSessionDao();
    public abstract AccountDao getAccountDao();
    public abstract ExtensionDao getExtensionDao();
    public abstract FileDao getFileDao();
    public abstract NotificationDao getNotificationDao();
    public abstract ReactionDao getReactionDao();
    public abstract GroupDao getGroupDao();
    public abstract ContactDao getContactDao();
    public abstract PinnedMessageDao getPinnedMessageDao();
    public abstract SmsDao getSmsDao();
    public abstract MmsDao getMmsDao();
    public abstract TypingDao getTypingDao();
    public abstract SmsMessageDao getSmsMessageDao();
    public abstract MmsMessageDao getMmsMessageDao();
    public abstract SmsConversationDao getSmsConversationDao();
    public abstract MmsConversationDao getMmsConversationDao();
    public abstract SmsSyncJobDao getSmsSyncJobDao();
    /**
     * Also serves chat threads, which the notification reply code reads and updates through it.
     */
    public abstract ContactSessionDao getContactSessionDao();
    public abstract DraftDao getDraftDao();
}
