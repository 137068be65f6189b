/*
 * Declares the Room database. Room generates an implementation in which each abstract getter
 * returns a DAO. The concrete methods below are alternate names that delegate to the abstract
 * getters, so both names give the same DAO. Some DAO types appear under more than one getter, and
 * old-schema SMS and MMS DAOs sit beside their newer counterparts.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.room.RoomDatabase;

import app.meeting.MeetingMessageDao;
import app.mms.SmsRepository;
import app.mms.SmsSyncJobDao;
import app.phonebook2.SolsaBexDao;
import app.presence.PresenceDao;
import app.sms.SmsConversationDao;
import app.thread.ThreadRepository;
import data.favorite.FavoriteDao;
import dorbetor.FeedbackApi2;

public abstract class RoomDb extends RoomDatabase{

    public abstract FeedbackApi2 getAdvanceFeedbackDao();
    public abstract CallbackPhoneNumberDao getCallbackPhoneNumberDao();
    public abstract SolsaBexDao getSolsaBexDao();
    /**
     * getChatDao returns a MessageDao, which NotificationBroadcastReceiver uses for chat sessions
     * and last messages; getMessageDao below is used for individual message rows.
     */
    public abstract MessageDao getChatDao();
    public abstract FetchJobDao getFetchJobDao();
    public abstract ChatLastSeenDao getChatLastSeenDao();
    public abstract ChatLastMessageDao getChatLastMessageDao();
    public abstract ChatMessageDao getMessageDao();
    public abstract ParticipantDao2 getModifiedFetchJobDao();
    /**
     * getParticipantDao and getParticipantWithExtensionDao both return ChatDao2.
     */
    public abstract ChatDao2 getParticipantDao();
    public abstract PinnedMessageDao getPinnedMessageDao();
    public abstract DuplicateMessageDao getDuplicateMessageDao();
    public abstract ExtensionDao getExtensionDao();
    public abstract ChatDao2 getParticipantWithExtensionDao();
    public abstract PresenceDao getPresenceDao();
    public abstract FavoriteDao getFavoriteDao();
    public abstract ChatMessageStore getGroupChatIconDao();
    public abstract MeetingMessageDao getMeetingMessageDao();
    /**
     * The app.mms types are the current SMS and MMS DAOs, and the getters ending in Old return the
     * app.sms counterparts.
     */
    public abstract app.mms.MmsSlideDao getMmsSlideDao();
    public abstract app.sms.MmsSlideDao getMmsSlideOldDao();
    public abstract RecentDao getRecentDao();
    public abstract SmsRepository getSmsConversationDao();
    public abstract SmsConversationDao getSmsConversationOldDao();
    public abstract app.mms.SmsMessageDao getSmsMessageDao();
    public abstract app.sms.SmsMessageDao getSmsMessageOldDao();
    public abstract SmsSyncJobDao getSmsSyncJobDao();
    public abstract ThreadRepository getThreadDao();
    public abstract VoicemailDao getVoicemailDao();

    // The getters under the names that some callers use.

    public ThreadRepository getThreadRepository() {
        return getThreadDao();
    }

    public RecentDao recentDao() {
        return getRecentDao();
    }

    public CallbackPhoneNumberDao callbackPhoneNumberDao() {
        return getCallbackPhoneNumberDao();
    }

    /**
     * advanceFeedbackDao and getAdvanceFeedback both delegate to getAdvanceFeedbackDao.
     */
    public FeedbackApi2 advanceFeedbackDao() {
        return getAdvanceFeedbackDao();
    }

    public FeedbackApi2 getAdvanceFeedback() {
        return getAdvanceFeedbackDao();
    }

    /** The old schema's slides, which the old sms screen counts to find a message's position. */
    public app.sms.MmsSlideDao getMmsHelper() {
        return getMmsSlideOldDao();
    }

    public ExtensionDao extensionDao() {
        return getExtensionDao();
    }

    /**
     * Returns the SmsRepository from getSmsConversationDao, not the older SmsConversationDao.
     */
    public SmsRepository getConversationDao() {
        return getSmsConversationDao();
    }
}
