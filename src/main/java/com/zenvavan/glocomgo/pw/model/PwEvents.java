/*
 * Groups small static nested classes that carry data for requests and results around chat, SMS,
 * voicemail, calls, conferences, presence and account settings. Most hold only fields set through
 * constructors, setters or public assignment, and many have no fields at all, so their type alone
 * is the message. Some extend the empty PwEvent marker, while DashboardDataFetched and
 * ActiveCallsFetched extend PwResponse, whose success flag stays false until a subclass setter
 * turns it true. Several classes offer alias setters and getters that read and write the same
 * field, so the last write wins. Lists and objects passed in are stored by reference, not copied.
 */
package com.zenvavan.glocomgo.pw.model;

import android.graphics.Bitmap;

import com.zenvavan.glocomgo.roomdb.Chat;
import com.zenvavan.glocomgo.roomdb.Extension;
import com.zenvavan.glocomgo.roomdb.ChatMessage2;
import com.zenvavan.glocomgo.roomdb.Voicemail;

import app.sms.Attachment;
import app.sms.PhoneContact;
import app.sms.SmsMessage;

import app.mms.SmsConversation;

import app.thread.ChatThread;

import app.util.ChatMessageReaction;

import app.profile.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts only as a namespace: it has no fields or methods of its own, and every nested class is
 * static, so each can be created without an outer instance.
 */
public class PwEvents {

    /**
     * Presence change as three values fixed at construction: a numeric status, a free-text message
     * and a numeric type. There are no setters, so each change needs a new instance.
     */
    public static class ChangePresence extends PwEvent {

        private int status;
        private String message;
        private int type;

        public ChangePresence(int status, String message, int type) {
            this.status = status;
            this.message = message;
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Carries no per-event data; RESET_AVATAR is a class-level string, "reset-avatar", shared by
     * every instance rather than set per event.
     */
    public static class ResetAvatar extends PwEvent {
        public static String RESET_AVATAR = "reset-avatar";
    }

    /**
     * Names the new avatar by a URI kept as a String. Nothing here parses or checks it, so a
     * malformed or null value reaches the receiver unchanged.
     */
    public static class ChangeAvatar extends PwEvent {

        private String avatarUriStr;

        public ChangeAvatar(String avatarUriStr) {
            this.avatarUriStr = avatarUriStr;
        }

        public String getAvatarUriStr() {
            return avatarUriStr;
        }

        @Override
        public String toString() {
            return "ChangeAvatar{" +
                        "avatarUriStr=" + avatarUriStr +
                    '}';
        }
    }


    /**
     * Extends the empty PwEvent marker and has no fields, so its meaning lies in its type alone.
     * The same holds for the field-less classes that follow, which do not extend PwEvent.
     */
    public static class Reload extends PwEvent {
    }

    public static class CheckEnhancedServices {
    }

    public static class EnhancedServicesUpdated {
    }

    public static class StartStopPwEvents {
    }

    public static class CheckForUpdates {
    }

    public static class SendUsageReport {
    }

    public static class RetryLogin {
    }

    public static class DownloadAvatars {
    }

    public static class AvatarsDownloaded {

    }

    public static class CallbackSuccessful {
    }

    /**
     * The reason lives in a public field and there is no constructor for it, so it stays null
     * unless the sender assigns it after creating the event.
     */
    public static class CallbackFailed extends PwEvent {
        public String message;
    }

    public static class ChatFileSyncFailed extends PwEvent {

    }

    /**
     * Outcome of an avatar change. The one-argument constructor leaves message null and the
     * two-argument one fills it, so receivers should read success first and treat message as
     * optional.
     */
    public static class AvatarChangeResponse extends PwEvent {
        public boolean success;
        public String message;

        public AvatarChangeResponse(boolean success) {
            this.success = success;
        }

        public AvatarChangeResponse(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }

    /**
     * Request to delete voicemails, named both by file name and URI and by numeric id, together
     * with the folder they came from.
     */
    public static class DeleteVoicemail {

        /**
         * These empty lists are replaced by whatever the constructor receives, so the fields are
         * null if null was passed. The lists are kept by reference, so later changes by the caller
         * show through.
         */
        List<String> fileNames = new ArrayList<>();
        List<String> uris = new ArrayList<>();
        String originalFolder;
        List<Long> voicemailIdsToDelete;

        public DeleteVoicemail(List<String> fileNames, List<String> uris, String originalFolder, List<Long> voicemailIdsToDelete) {
            this.fileNames = fileNames;
            this.originalFolder = originalFolder;
            this.voicemailIdsToDelete = voicemailIdsToDelete;
            this.uris = uris;
        }

        public List<String> getFileNames() {
            return fileNames;
        }

        public List<String> getUris() {
            return uris;
        }

        public String getOriginalFolder() {
            return originalFolder;
        }

        public List<Long> getVoicemailIdsToDelete() {
            return voicemailIdsToDelete;
        }

        /**
         * Leaves out uris, so a logged DeleteVoicemail shows only file names, folder and ids.
         */
        @Override
        public String toString() {
            return "DeleteVoicemail{" +
                    "fileNames=" + fileNames +
                    ", originalFolder='" + originalFolder + '\'' +
                    ", voicemailIdsToDelete=" + voicemailIdsToDelete +
                    '}';
        }
    }

    /**
     * Request to move voicemails between the folders "new" and "old". Only the source folder is
     * stored; the destination is derived from it.
     */
    public static class MoveVoicemail {

        List<String> fileNames = new ArrayList<>();
        List<String> uris = new ArrayList<>();
        String originalFolder;
        List<Long> voicemailsToBeMoved;

        public MoveVoicemail(List<String> fileNames, List<String> uris, String originalFolder, List<Long> voicemailsToBeMoved) {
            this.fileNames = fileNames;
            this.uris = uris;
            this.originalFolder = originalFolder;
            this.voicemailsToBeMoved = voicemailsToBeMoved;
        }

        /**
         * Flips the folder by an exact, case-sensitive match: "new" gives "old", and any other
         * value, such as "old" or "New", gives "new". originalFolder must be non-null, since
         * equals is called on it.
         */
        public String getDestinationFolder() {
            return this.originalFolder.equals("new") ? "old" : "new";
        }

        public List<String> getFileNames() {
            return fileNames;
        }

        public List<String> getUris() {
            return uris;
        }

        public String getOriginalFolder() {
            return originalFolder;
        }

        public List<Long> getVoicemailsToBeMoved() {
            return voicemailsToBeMoved;
        }

        @Override
        public String toString() {
            // Labels itself ArchiveVoicemail rather than MoveVoicemail and leaves out uris; logs
            // show that label.
            return "ArchiveVoicemail{" +
                    "fileNames=" + fileNames +
                    ", originalFolder='" + originalFolder + '\'' +
                    ", voicemailsToBeMoved=" + voicemailsToBeMoved +
                    '}';
        }
    }

    public static class CheckVoiceMail {
    }

    /**
     * Asks for one voicemail's audio file, located by folder and file name. voicemailId travels
     * alongside but is left out of toString.
     */
    public static class FetchVoicemailFile {
        String fileName;
        String folder;
        long voicemailId;

        public FetchVoicemailFile(String fileName, String folder, long voicemailId) {
            this.fileName = fileName;
            this.folder = folder;
            this.voicemailId = voicemailId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFolder() {
            return folder;
        }

        public long getVoicemailId() {
            return voicemailId;
        }

        @Override
        public String toString() {
            return "FetchVoicemailFileEvent [fileName=" + fileName + ", folder=" + folder + "]";
        }
    }

    /**
     * fromCache is a plain flag set by the sender. toString prints the list under the label
     * newVoicemailList and omits the flag.
     */
    public static class VoicemailListFetched {

        public List<Voicemail> voicemails;
        public boolean fromCache;

        public VoicemailListFetched(List<Voicemail> voicemails, boolean fromCache) {
            this.voicemails = voicemails;
            this.fromCache = fromCache;
        }

        @Override
        public String toString() {
            return "VoicemailListFetched{" +
                    "newVoicemailList=" + voicemails +
                    '}';
        }
    }

    /**
     * Result for one file download. error stays null on success, so a non-null error marks a
     * failure.
     */
    public static class VoicemailFile {

        String fileName;
        String error;

        /**
         * Success form: error is left null.
         */
        public VoicemailFile(String fileName) {
            this.fileName = fileName;
        }

        /** A download that failed, with its reason. */
        public VoicemailFile(String fileName, String error) {
            this.fileName = fileName;
            this.error = error;
        }

        public String getError() {
            return error;
        }

        public String getFileName() {
            return fileName;
        }

        @Override
        public String toString() {
            return "VoicemailFileEvent [fileName=" + fileName + ", error=" + error + "]";
        }
    }

    public static class PhoneNumbersChanged extends PwEvent {
    }

    public static class GetMobilePhones {
    }

    /**
     * Holds either a list or an error. Each constructor sets one field and leaves the other null,
     * so receivers can branch on errorMessage != null.
     */
    public static class GotMobilePhones extends PwEvent {

        public List<PhoneNumber> phoneNumbers;
        public String errorMessage;

        public GotMobilePhones(List<PhoneNumber> phoneNumbers) {
            this.phoneNumbers = phoneNumbers;
        }

        @Override
        public String toString() {
            return "GotMobilePhones{" +
                    "phoneNumbers=" + phoneNumbers +
                    ", errorMessage='" + errorMessage + '\'' +
                    '}';
        }

        /**
         * Error form: phoneNumbers stays null, not empty, so check errorMessage before iterating
         * the list.
         */
        public GotMobilePhones(String errorMessage) {
            this.errorMessage = errorMessage;
        }

    }

    public static class InitiateCallback {

        /**
         * The number to call back, kept exactly as given; nothing here formats or validates it.
         */
        public String number;

        public InitiateCallback(String number) {
            this.number = number;
        }
    }

    public static class LoginSuccessful {
    }

    public static class CallbackForcedChanged {
    }

    public static class LoginFailed {

        /**
         * Package-private and without a getter, so only code in this package can read it.
         */
        String message;

        public LoginFailed(String message) {
            this.message = message;
        }
    }

    /**
     * from and to are public fields with no constructor, filled in after creation; both are null
     * until set.
     */
    public static class LogoutRequest extends PwEvent {

        public String from;
        public String to;

        @Override
        public String toString() {
            return "LogoutRequest [from=" + from + ", to=" + to + "]";
        }
    }

    public static class MaxConnectionsReached {
        public String message;
    }

    /**
     * Carries an optional reason in a public field. toString quotes it and prints 'null' when it
     * is unset.
     */
    public static class PwDisconnected extends PwEvent {
        public String message;

        @Override
        public String toString() {
            return "PwDisconnected{" +
                    "message='" + message + '\'' +
                    '}';
        }
    }



    public static class SetPhoneNumbers {

        /**
         * The element type is app.country.Attachment, written out in full because the imported
         * Attachment in this file is app.sms.Attachment, a different type.
         */
        public List<app.country.Attachment> phoneNumbers;

        public SetPhoneNumbers(List<app.country.Attachment> phoneNumbers) {
            this.phoneNumbers = phoneNumbers;
        }
    }

    /**
     * Each constructor fills one field: the String form leaves success false, and the boolean form
     * leaves message null. So an error message always comes with success false.
     */
    public static class SetPhoneNumbersResponse extends PwEvent {
        public String message;
        public boolean success;

        public SetPhoneNumbersResponse(String message) {
            this.message = message;
        }

        public SetPhoneNumbersResponse(boolean success) {
            this.success = success;
        }
    }

    /**
     * Result of moving voicemails to the archive, in a success/failure shape that VoicemailToNew
     * and VoicemailDelete share.
     */
    public static class VoicemailToArchive {

        /**
         * Defaults to "Unknown error" and keeps that text even on success, so receivers must test
         * success, not errorMessage, to tell the outcome.
         */
        public String errorMessage = "Unknown error";
        public boolean success;
        public List<Long> voicemailIds = new ArrayList<>();

        /**
         * Success form: errorMessage keeps its default text.
         */
        public VoicemailToArchive(boolean success, List<Long> voicemailIds) {
            this.success = success;
            this.voicemailIds = voicemailIds;
        }

        /**
         * Failure form: success stays false and voicemailIds stays the empty list rather than
         * null, so iterating it does not throw.
         */
        public VoicemailToArchive(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }

    /**
     * Same shape and defaults as VoicemailToArchive.
     */
    public static class VoicemailToNew {

        public String errorMessage = "Unknown error";
        public boolean success;
        public List<Long> voicemailIds = new ArrayList<>();

        public VoicemailToNew(boolean success, List<Long> voicemailIds) {
            this.success = success;
            this.voicemailIds = voicemailIds;
        }

        public VoicemailToNew(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }

    /**
     * Same shape again: errorMessage defaults to "Unknown error", success to false, and
     * voicemailIds to an empty list until a constructor replaces them.
     */
    public static class VoicemailDelete {

        public String errorMessage = "Unknown error";
        public boolean success;
        public List<Long> voicemailIds = new ArrayList<>();

        public VoicemailDelete(boolean success, List<Long> voicemailIds) {
            this.success = success;
            this.voicemailIds = voicemailIds;
        }

        public VoicemailDelete(String errorMessage) {
            this.errorMessage = errorMessage;
        }
    }


    public static class DeleteCallHistory extends PwEvent {

    }

    public static class MarkMissedCallSeen {

    }

    public static class MarkSessionAsUnread extends PwEvent {
        /**
         * A public field with no constructor, so the sender assigns it after creation.
         */
        public String sessionId;
    }


    /**
     * Two public number fields, both null until assigned; nothing here ties them together or
     * checks them.
     */
    public static class CallForwardingEvent extends PwEvent {
        public String number;
        public String forwardNumber;
    }

    public static class BlockCallerIdEvent extends PwEvent {
        public String number;
        public String blockedNumber;
    }

    public static class RenderMissedCallCount {
        /**
         * Taken as given; nothing here keeps the count non-negative.
         */
        public int count;

        public RenderMissedCallCount(int count) {
            this.count = count;
        }
    }

    /**
     * The single enabled flag is exposed twice: as the public field and through getLogAnalytics,
     * which returns the same value.
     */
    public static class CallerIdNumberChanged {
        public boolean enabled;

        public CallerIdNumberChanged(boolean enabled) {
            this.enabled = enabled;
        }

        /** A change the user made (true) is counted in the analytics; a reset (false) is not. */
        public boolean getLogAnalytics() {
            return enabled;
        }
    }

    public static class ClearFeedbackFields {

    }


    /**
     * Request to fetch one chat session by id, with a refresh flag that two setters share.
     */
    public static class FetchSingleSession extends PwEvent {

        String sessionId;

        /**
         * Read by isForceRefresh and written by both setForceRefresh and setMissing, so the last
         * call wins. For example, setForceRefresh(true) followed by setMissing(false) leaves it
         * false.
         */
        boolean forceRefresh = false;

        public String getSessionId() {
            return sessionId;
        }

        public boolean isForceRefresh() {
            return forceRefresh;
        }

        public void setForceRefresh(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }

        /**
         * A fetch for a session that is not stored yet: fetched in full, the flag that
         * isForceRefresh reads.
         */
        public void setMissing(boolean missing) {
            this.forceRefresh = missing;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    /**
     * Both ids are set through setters and stay null until then; the event names a thread within a
     * session.
     */
    public static class FetchSingleThread extends PwEvent {

        String threadId;
        String sessionId;

        public String getSessionId() {
            return sessionId;
        }
        public String getThreadId() {
            return threadId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
        public void setThreadId(String threadId) {
            this.threadId = threadId;
        }

    }

    public static class ChatDisabled {
    }

    public static class MeetingEnabled {
    }

    public static class SmsEnabled {
    }

    /**
     * Outgoing SMS with optional attachments. The one-argument constructor keeps the empty list;
     * the two-argument one stores the caller's list by reference, which is null if null is passed.
     */
    public static class SendSms extends PwEvent {

        private SmsMessage message;
        private List<Attachment> attachments = new ArrayList<>();

        public SendSms(SmsMessage message) {
            this.message = message;
        }

        public SmsMessage getMessage() {
            return message;
        }

        public List<Attachment> getAttachments() {
            return attachments;
        }

        public SendSms(SmsMessage message, List<Attachment> attachments) {
            this.message = message;
            this.attachments = attachments;
        }
    }

    /**
     * Uses app.sms.SmsMessage and PhoneContact, while NewSmsMessageNotify below uses
     * app.mms.SmsMessage and SmsConversation. The two classes carry different message types and
     * are not interchangeable.
     */
    public static class NewSmsMessageNotifyOld {
        public PhoneContact contact;
        public SmsMessage message;

        public NewSmsMessageNotifyOld(PhoneContact contact, SmsMessage message) {
            this.contact = contact;
            this.message = message;
        }
    }

    public static class NewSmsMessageNotify {
        public SmsConversation conversation;
        /**
         * app.mms.SmsMessage is written in full because the imported SmsMessage is
         * app.sms.SmsMessage.
         */
        public app.mms.SmsMessage message;

        public NewSmsMessageNotify(SmsConversation conversation, app.mms.SmsMessage message) {
            this.conversation = conversation;
            this.message = message;
        }
    }



    /**
     * Failed-send notice for the app.sms message type; FailedSmsMessageNotify below is the
     * matching class for the app.mms type.
     */
    public static class FailedSmsMessageNotifyOld {
        private SmsMessage message;

        public FailedSmsMessageNotifyOld(SmsMessage message) {
            this.message = message;
        }

        public SmsMessage getMessage() {
            return message;
        }
    }

    public static class FailedSmsMessageNotify {
        private app.mms.SmsMessage message;

        public FailedSmsMessageNotify(app.mms.SmsMessage message) {
            this.message = message;
        }

        public app.mms.SmsMessage getMessage() {
            return message;
        }
    }

    /**
     * Wraps the chat message that could not be sent; the message object is held as given, not
     * copied.
     */
    public static class FailedChatMessageNotify {
        private ChatMessage2 message;

        public FailedChatMessageNotify(ChatMessage2 message) {
            this.message = message;
        }

        public ChatMessage2 getMessage() {
            return message;
        }
    }

    /**
     * Pairs a Chat with one of its messages. Both are fixed at construction and there are no
     * setters.
     */
    public static class NewChatMessageNotify {

        private Chat chat;
        private ChatMessage2 message;

        public NewChatMessageNotify(Chat chat, ChatMessage2 message) {
            this.chat = chat;
            this.message = message;
        }

        public Chat getChat() {
            return chat;
        }

        public ChatMessage2 getMessage() {
            return message;
        }
    }

    /**
     * Adds the ChatThread to the chat and message pair; all three are fixed at construction.
     */
    public static class NewThreadMessageNotify {

        private Chat chat;
        private ChatThread thread;
        private ChatMessage2 message;

        public NewThreadMessageNotify(Chat chat, ChatThread thread, ChatMessage2 message) {
            this.chat = chat;
            this.thread = thread;
            this.message = message;
        }

        public Chat getChat() {
            return chat;
        }

        public ChatMessage2 getMessage() {
            return message;
        }

        public ChatThread getThread() {
            return thread;
        }

        /**
         * The thread message itself (as getMessage); subscribers compare its thread id.
         */
        public ChatMessage2 getThreadMessage() {
            return message;
        }
    }


    /**
     * Carries both display data (sender name, reaction text, avatar Bitmap) and the reaction
     * object itself, all set by the one constructor.
     */
    public static class NewChatMessageReactionNotify {
        private Chat chat;
        private ChatMessage2 message;
        private String senderName;
        private String reactionText;
        private Bitmap avatar;
        /**
         * This is com.zenvavan.glocomgo.pw.events.ChatMessageReaction, written in full because the
         * imported ChatMessageReaction is app.util.ChatMessageReaction, the type that
         * ChatMessageReact further down uses.
         */
        private com.zenvavan.glocomgo.pw.events.ChatMessageReaction reaction;

        public NewChatMessageReactionNotify(Chat chat, ChatMessage2 message, String senderName, String reactionText, Bitmap avatar, com.zenvavan.glocomgo.pw.events.ChatMessageReaction reaction) {
            this.chat = chat;
            this.message = message;
            this.senderName = senderName;
            this.reactionText = reactionText;
            this.avatar = avatar;
            this.reaction = reaction;
        }

        public Chat getChat() {
            return chat;
        }

        public ChatMessage2 getMessage() {
            return message;
        }

        public com.zenvavan.glocomgo.pw.events.ChatMessageReaction getReaction() {
            return reaction;
        }

        public Bitmap getAvatar() {
            return avatar;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getReactionText() {
            return reactionText;
        }
    }


    /**
     * Thread form of NewChatMessageReactionNotify: the same fields plus the ChatThread, all set by
     * the one constructor.
     */
    public static class NewThreadMessageReactionNotify {
        private Chat chat;
        private ChatThread thread;
        private ChatMessage2 message;
        private String senderName;
        private String reactionText;
        private Bitmap avatar;
        private com.zenvavan.glocomgo.pw.events.ChatMessageReaction reaction;

        public NewThreadMessageReactionNotify(Chat chat, ChatThread thread, ChatMessage2 message, String senderName, String reactionText, Bitmap avatar, com.zenvavan.glocomgo.pw.events.ChatMessageReaction reaction) {
            this.chat = chat;
            this.thread = thread;
            this.message = message;
            this.senderName = senderName;
            this.reactionText = reactionText;
            this.avatar = avatar;
            this.reaction = reaction;
        }

        public Chat getChat() {
            return chat;
        }

        public ChatMessage2 getMessage() {
            return message;
        }

        public com.zenvavan.glocomgo.pw.events.ChatMessageReaction getReaction() {
            return reaction;
        }

        public Bitmap getAvatar() {
            return avatar;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getReactionText() {
            return reactionText;
        }

        public ChatThread getThread() {
            return thread;
        }

        /**
         * The thread message itself (as getMessage); subscribers compare its thread id.
         */
        public ChatMessage2 getThreadMessage() {
            return message;
        }
    }


    public static class NewGroupChatMessagesNotify {

        private Chat chat;

        public Chat getChat() {
            return chat;
        }
    }

    /**
     * A text event for a group chat, with its time and the Extension it concerns, plus two mutable
     * flags that receivers can change on the shared instance.
     */
    public static class NewGroupChatEventNotify {

        /**
         * Starts false. setHandled lets one receiver record that it dealt with the event, and
         * later readers of the same object see that through isHandled.
         */
        private boolean handled = false;
        private Chat chat;
        private String text;
        /**
         * A plain long whose unit is chosen by the sender; nothing here converts it.
         */
        private long timestamp;
        private Extension extension;

        public NewGroupChatEventNotify(Chat chat, String text, long timestamp, Extension extension) {
            this.chat = chat;
            this.text = text;
            this.timestamp = timestamp;
            this.extension = extension;
        }

        public Chat getChat() { return this.chat; }

        public Extension getExtension() {
            return extension;
        }

        public String getText() {
            return text;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setHandled(boolean handled) {
            this.handled = handled;
        }

        public boolean isHandled() {
            return handled;
        }

        /**
         * Whether a receiver should also show the event as a system notification; false unless
         * setShowPush(true) is called.
         */
        private boolean showPush = false;

        public boolean isShowPush() {
            return showPush;
        }

        public void setShowPush(boolean showPush) {
            this.showPush = showPush;
        }

    }


    /**
     * Outgoing chat message, fixed at construction.
     */
    public static class SendMessage extends PwEvent {

        private ChatMessage2 message;

        public SendMessage(ChatMessage2 message) {
            this.message = message;
        }

        public ChatMessage2 getMessage() {
            return message;
        }
    }

    /**
     * Request to start a conference, filled through setters. Several alias setters let callers use
     * their own names for the same two fields.
     */
    public static class StartConference {
        private String callUid;
        /**
         * Starts as an empty list. setParticipantNumbers and its aliases setParticipants,
         * setExtensions and setContacts each replace it wholesale, so the last call wins and lists
         * are never merged.
         */
        private List<String> participantNumbers = new ArrayList<>();
        /**
         * Both flags default to false until their setters are called.
         */
        private boolean started = false;
        private boolean recorded;

        public String getCallUid() {
            return callUid;
        }

        public List<String> getParticipantNumbers() {
            return participantNumbers;
        }

        public boolean isRecorded() {
            return recorded;
        }

        public boolean isStarted() {
            return started;
        }

        public void setRecorded(boolean recorded) {
            this.recorded = recorded;
        }

        public void setStarted(boolean started) {
            this.started = started;
        }

        public void setCallUid(String callUid) {
            this.callUid = callUid;
        }

        public void setParticipantNumbers(List<String> participantNumbers) {
            this.participantNumbers = participantNumbers;
        }

        /*
         * The other names its callers use: the participants go to participantNumbers, the
         * conference's number (a static conference, or none for a new dynamic one) to number.
         */
        private String number;
        private String name;
        private boolean dynamic;
        private boolean numeric;
        private boolean startedByUser;

        public List<String> getParticipants() {
            return participantNumbers;
        }

        /**
         * Alias of setParticipantNumbers; getParticipants reads the same list back.
         */
        public void setParticipants(List<String> participants) {
            setParticipantNumbers(participants);
        }

        public void setExtensions(List<String> extensions) {
            setParticipantNumbers(extensions);
        }

        public void setContacts(List<String> contacts) {
            setParticipantNumbers(contacts);
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        /**
         * Alias that writes number, the same field getNumber returns.
         */
        public void setConferenceNumber(String conferenceNumber) {
            setNumber(conferenceNumber);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Named getDynamic rather than isDynamic; it returns the plain flag.
         */
        public boolean getDynamic() {
            return dynamic;
        }

        public void setDynamic(boolean dynamic) {
            this.dynamic = dynamic;
        }

        public boolean isNumeric() {
            return numeric;
        }

        public void setNumeric(boolean numeric) {
            this.numeric = numeric;
        }

        public boolean isStartedByUser() {
            return startedByUser;
        }

        public void setStartedByUser(boolean startedByUser) {
            this.startedByUser = startedByUser;
        }

        @Override
        public String toString() {
            // Prints only participantNumbers, so callUid, number, name and the flags are left out
            // of logs.
            return "StartConference{" +
                    "participantNumbers=" + participantNumbers +
                    '}'; }
    }

    /**
     * Request to add numbers to the call named by callUid. callUid is fixed at construction and
     * the numbers are set afterwards.
     */
    public static class AddToCall {
        private String callUid;
        private ArrayList<String> participantNumbers = new ArrayList<>();

        public AddToCall(String callUid) {
            this.callUid = callUid;
        }

        public String getCallUid() {
            return callUid;
        }

        public ArrayList<String> getParticipantNumbers() {
            return participantNumbers;
        }

        public void setParticipantNumbers(ArrayList<String> participantNumbers) {
            this.participantNumbers = participantNumbers;
        }

        /**
         * Alias of setParticipantNumbers. It takes an ArrayList rather than any List, to match the
         * field type.
         */
        public void setNumbers(ArrayList<String> numbers) {
            setParticipantNumbers(numbers);
        }

        @Override
        public String toString() {
            return "AddToCall{" +
                    "callUid='" + callUid + '\'' +
                    ", participantNumbers=" + participantNumbers +
                    '}';
        }
    }

    public static class HangupCall {
        private String callUid;

        public String getCallUid() {
            return callUid;
        }
    }

    public static class ErrorAddingIntoCall {

        String message;

        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "ErrorAddingIntoCall{" +
                    "message='" + message + '\'' +
                    '}';
        }
    }

    public static class FetchCalls {
    }

    /**
     * deviceId is a boxed Integer, so it can be null, and unboxing a null value throws
     * NullPointerException. deviceName is a free label.
     */
    public static class SwitchDevice {

        public Integer deviceId;
        public String deviceName;
        private String callUid;

        public SwitchDevice(String callUid, Integer deviceId, String deviceName) {
            this.callUid = callUid;
            this.deviceId = deviceId;
            this.deviceName = deviceName;
        }

        public String getCallUid() {
            return callUid;
        }
    }

    /**
     * Identifies a group by a numeric threadId and a String sessionId together; both are fixed at
     * construction.
     */
    public static class FetchParticipants extends PwEvent {

        private long threadId;
        private String sessionId;

        public FetchParticipants(long threadId, String sessionId) {
            this.threadId = threadId;
            this.sessionId = sessionId;
        }

        public long getThreadId() {
            return threadId;
        }

        public String getSessionId() {
            return sessionId;
        }
    }

    /**
     * Read receipt for one message: chat, session, message id and timestamp, plus a seen flag that
     * carries the state explicitly rather than implying true.
     */
    public static class SendSeen extends PwEvent {

        String chatId;
        String sessionId;
        String messageId;
        long timestamp;
        boolean seen;

        public SendSeen(String chatId, String sessionId, String messageId, long timestamp, boolean seen) {
            this.chatId = chatId;
            this.sessionId = sessionId;
            this.messageId = messageId;
            this.timestamp = timestamp;
            this.seen = seen;
        }

        public String getMessageId() {
            return messageId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getChatId() {
            return chatId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public boolean isSeen() {
            return seen;
        }
    }

    /**
     * Delivery receipt for one message. Unlike SendSeen, its flag is not set by the constructor.
     */
    public static class SendDelivered extends PwEvent {

        String chatId;
        String messageId;
        long timestamp;
        String sessionId;

        /**
         * Starts false. setDelivered and setAutomatic both write it, so isDelivered reports
         * whichever of them ran last.
         */
        boolean delivered;
        public SendDelivered(String chatId, String sessionId, String messageId, long timestamp) {
            this.chatId = chatId;
            this.messageId = messageId;
            this.timestamp = timestamp;
            this.sessionId = sessionId;
        }

        public String getMessageId() {
            return messageId;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getChatId() {
            return chatId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public boolean isDelivered() {
            return delivered;
        }

        public void setDelivered(boolean delivered) {
            this.delivered = delivered;
        }

        /**
         * Marks a receipt that the app sends by itself on storing a message (the flag that
         * isDelivered reads).
         */
        public void setAutomatic(boolean automatic) {
            this.delivered = automatic;
        }
    }

    /**
     * Delivery receipt for many messages at once, sharing one chat, session and timestamp; the id
     * list is held by reference.
     */
    public static class SendListDelivered extends PwEvent {

        String chatId;
        String sessionId;
        List<String> messageIds;
        long timestamp;
        public SendListDelivered(String chatId, String sessionId, List<String> messageIds, long timestamp) {
            this.chatId = chatId;
            this.sessionId = sessionId;
            this.messageIds = messageIds;
            this.timestamp = timestamp;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public List<String> getMessageIds() {
            return messageIds;
        }

        public String getChatId() {
            return chatId;
        }

        public String getSessionId() {
            return sessionId;
        }
    }

    /** Asks the PBX for the chat sessions changed since the sync cursor (App.syncTimer). */
    public static class SyncChatSessions {
    }

    public static class FetchChatMessagesFromPendingJob {
    }

    public static class FetchChatModifiedMessagesFromPendingJob {
    }

    /**
     * Names a chat and a range of messages between two ids. The constructor takes them in the
     * order chatId, start, end.
     */
    public static class FetchChatMessagesRangeFile {
        public String chatId;
        public String startMessageId;
        public String endMessageId;

        public FetchChatMessagesRangeFile(String chatId, String startMessageId, String endMessageId) {
            this.chatId = chatId;
            this.startMessageId = startMessageId;
            this.endMessageId = endMessageId;
        }
    }

    public static class FetchThreadMessagesRangeFile {
        public String threadId;
        public String startMessageId;
        public String endMessageId;
        public String fileName;

        /**
         * The parameter order is threadId, fileName, start, end, which differs from the field
         * order; passing the ids in field order would put a message id into fileName.
         */
        public FetchThreadMessagesRangeFile(String threadId, String fileName, String startMessageId, String endMessageId) {
            this.threadId = threadId;
            this.startMessageId = startMessageId;
            this.endMessageId = endMessageId;
            this.fileName = fileName;
        }
    }


    public static class StartSession extends PwEvent {

        /**
         * Both sessionId and remote are set through setters and stay null until then.
         */
        String sessionId;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        /** The user to start the one-to-one chat with. */
        String remote;

        public String getRemote() {
            return remote;
        }

        public void setRemote(String remote) {
            this.remote = remote;
        }
    }

    /**
     * Job result in one of two forms: the long constructor leaves errorMessage null, and the
     * String constructor leaves jobId at 0. A non-null errorMessage therefore marks a failure.
     */
    public static class FetchJobCompleted {
        private long jobId;
        private String errorMessage;

        public FetchJobCompleted(long jobId) {
            this.jobId = jobId;
        }

        public long getJobId() {
            return jobId;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public FetchJobCompleted(String errorMessage) {

            this.errorMessage = errorMessage;
        }
    }

    /**
     * The no-argument constructor leaves participants and name null, so receivers must handle
     * nulls. The two-argument constructor keeps the list by reference.
     */
    public static class StartGroupSession extends PwEvent {

        List<String> participants;
        String name;

        public StartGroupSession() {
        }

        public String getName() {
            return name;
        }

        public List<String> getParticipants() {
            return participants;
        }

        public StartGroupSession(List<String> participants, String name) {
            this.participants = participants;
            this.name = name;
        }

    }

    /**
     * As with StartGroupSession, the empty constructor leaves both fields null, and there are no
     * setters, so only the two-argument form carries data.
     */
    public static class RenameGroupSession extends PwEvent {

        String sessionId;
        String name;

        public RenameGroupSession() {
        }

        public String getName() {
            return name;
        }

        public String getSessionId() {
            return sessionId;
        }

        public RenameGroupSession(String sessionId, String name) {
            this.sessionId = sessionId;
            this.name = name;
        }
    }

    /**
     * The empty constructor leaves sessionId null; only the one-argument form names a session.
     */
    public static class LeaveChatSession extends PwEvent {

        String sessionId;

        public LeaveChatSession() {
        }

        public String getSessionId() {
            return sessionId;
        }

        public LeaveChatSession(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    /**
     * Names one participant to remove from a chat session. ChatParticipantKicked below carries the
     * same pair of values.
     */
    public static class KickChatParticipant extends PwEvent {

        String sessionId;
        String participant;

        public KickChatParticipant(String sessionId, String participant) {
            this.sessionId = sessionId;
            this.participant = participant;
        }

        public String getParticipant() {
            return participant;
        }

        public String getSessionId() {
            return sessionId;
        }
    }

    public static class ChatParticipantKicked extends PwEvent {

        String sessionId;
        String participant;

        public ChatParticipantKicked(String sessionId, String participant) {
            this.sessionId = sessionId;
            this.participant = participant;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getParticipant() {
            return participant;
        }
    }


    /**
     * Same pair as ChatParticipantKicked, with an empty constructor that leaves both values null.
     */
    public static class ChatParticipantLeft extends PwEvent {

        String sessionId;
        String participant;

        public ChatParticipantLeft() {
        }

        public ChatParticipantLeft(String sessionId, String participant) {
            this.sessionId = sessionId;
            this.participant = participant;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getParticipant() {
            return participant;
        }
    }


    public static class DeleteChatSession extends PwEvent {

        String sessionId;

        public DeleteChatSession() {
        }

        public String getSessionId() {
            return sessionId;
        }

        public DeleteChatSession(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    /**
     * Carries a list of ids, so one event can report several sessions. The empty constructor
     * leaves the list null, not empty.
     */
    public static class ChatSessionsDeleted extends PwEvent {

        List<String> sessionIds;

        public ChatSessionsDeleted() {
        }

        public List<String> getSessionIds() {
            return sessionIds;
        }

        public ChatSessionsDeleted(List<String> sessionIds) {
            this.sessionIds = sessionIds;
        }
    }

    public static class MyGroupChatCreated extends PwEvent {
        /**
         * A long id, while the session events above use String ids.
         */
        public long chatId;

        public MyGroupChatCreated(long chatId) {
            this.chatId = chatId;
        }
    }

    public static class AddParticipants extends PwEvents {

        /**
         * Both fields are set through setters and are null until then.
         */
        private List<String> participants;
        private String sessionId;

        public List<String> getParticipants() {
            return participants;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setParticipants(List<String> participants) {
            this.participants = participants;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    public static class SendTyping extends PwEvent {

        String sessionId;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    /**
     * muted is a boxed Boolean. The empty constructor leaves it null, and unboxing a null value
     * throws NullPointerException, so receivers should check it first.
     */
    public static class MuteChatSession extends PwEvent {

        public String sessionId;
        public Boolean muted;

        public MuteChatSession() {
        }

        public MuteChatSession(String sessionId, Boolean muted) {
            this.sessionId = sessionId;
            this.muted = muted;
        }
    }

    /**
     * deleteForAll is a boxed Boolean, so it has the same null unboxing risk as
     * MuteChatSession.muted. source is a free string set by the sender.
     */
    public static class DeleteChatMessage extends PwEvent {

        public String sessionId;
        public String messageId;
        public Boolean deleteForAll;
        public String source;

        public DeleteChatMessage() {
        }

        public DeleteChatMessage(String sessionId, String messageId, Boolean deleteForAll, String source) {
            this.sessionId = sessionId;
            this.messageId = messageId;
            this.deleteForAll = deleteForAll;
            this.source = source;
        }
    }

    public static class PinChatSession extends PwEvent {
        /**
         * A boxed Long that starts null. The constructor sets only sessionId, so position stays
         * null unless it is assigned afterwards.
         */
        public Long position = null;
        public String sessionId;

        public PinChatSession(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    public static class UnpinChatSession extends PwEvent {
        public String sessionId;

        public UnpinChatSession(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    /**
     * Carries the new position as a boxed Long, which is null if null is passed.
     */
    public static class PinReorderChatSession extends PwEvent {
        public String sessionId;
        public Long position;

        public PinReorderChatSession(String sessionId, Long position) {
            this.sessionId = sessionId;
            this.position = position;
        }
    }

    /**
     * Uses a primitive long position, so passing a null Long from the pin requests would throw
     * while unboxing.
     */
    public static class ChatSessionsPinChanged {
        public String sessionId;
        public long position;

        public ChatSessionsPinChanged(String sessionId, long position) {
            this.sessionId = sessionId;
            this.position = position;
        }

        public long getPosition() {
            return position;
        }

        public String getSessionId() {
            return sessionId;
        }
    }

    public static class PinnedChatEvent extends PwEvent {
    }

    public static class PinChatMessage extends PwEvent {
        public String sessionId;
        public String messageId;

        public PinChatMessage(String sessionId, String messageId) {
            this.sessionId = sessionId;
            this.messageId = messageId;
        }
    }

    public static class UnpinChatMessage extends PwEvent {
        public String messageId;

        public UnpinChatMessage(String messageId) {
            this.messageId = messageId;
        }
    }

    /**
     * Uses app.util.ChatMessageReaction, the imported type, not the pw.events type used in the
     * reaction notices above.
     */
    public static class ChatMessageReact extends PwEvent {
        public ChatMessageReaction reaction;

        public ChatMessageReact(ChatMessageReaction reaction) {
            this.reaction = reaction;
        }
    }

    public static class InitDone {
    }

    public static class DeleteToken {
    }

    public static class StopNotifications {
    }

    public static class RemoveSsoDevice {
    }

    public static class RemoveTFADevice {
    }

    public static class ExtensionsLoaded {
    }

    /**
     * Carries a session id and a numeric recordingState alongside the callUid and action pair; all
     * four are public fields with no constructor.
     */
    public static class CallRecordingState extends PwEvent {
        public String sessionId;
        public int recordingState;
        /** The call whose recording changes, and the change: 1 start, 2 pause, 3 resume, 4 stop. */
        public String callUid;
        public int action;
    }

    /**
     * Like CallRecordingState, it has two state ints, recordingState and state; all fields are
     * public and unset until assigned.
     */
    public static class CallRecordingStateUpdatedEvent {
        public int recordingState;
        public String sessionId;
        /** The call and its recording state: 0 off, 1 recording, 2 paused. */
        public String callUid;
        public int state;
    }

    public static class MyExtensionPresenceUpdated {
    }

    /**
     * Names the one extension whose presence changed; ExtensionsPresenceRefreshed below carries no
     * such name.
     */
    public static class ExtensionPresenceUpdated {
        private String extension;

        public ExtensionPresenceUpdated(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }

    public static class ExtensionsPresenceRefreshed {
    }

    /**
     * Defaults to success true with an empty message, so a fresh instance reports success; a
     * sender reporting a failure must set success to false itself.
     */
    public static class DnsResolutionDone {

        public String message = "";
        public boolean success = true;

        @Override
        public String toString() {
            return "DnsResolutionDone{" +
                    "message='" + message + '\'' +
                    ", success=" + success +
                    '}';
        }
    }

    public static class CallbackPhonesChangedEvent {

        /**
         * Public, and also read by getPhonesCount; both give the same value.
         */
        public int count;

        public CallbackPhonesChangedEvent(int count) {
            this.count = count;
        }

        public int getPhonesCount() {
            return count;
        }
    }

    public static class ResolveDnsEvent {
    }

    /**
     * from and to are fixed at construction, unlike LogoutRequest, whose from and to are assigned
     * later.
     */
    public static class SendNudge {
        public String from;
        public String to;

        public SendNudge(String from, String to) {
            this.from = from;
            this.to = to;
        }
    }

    /**
     * Result built in a fluent style: setDashboardResponse stores the data, sets the inherited
     * success flag to true and returns this, so new DashboardDataFetched().setDashboardResponse(r)
     * yields a success.
     */
    public static class DashboardDataFetched extends PwResponse {

        private DashboardResponse dashboardResponse;

        public DashboardResponse getDashboardResponse() {
            return dashboardResponse;
        }

        /**
         * Reads the protected success field from PwResponse; it is false until
         * setDashboardResponse runs.
         */
        public boolean isSuccess() {
            return success;
        }

        /**
         * Alias of getDashboardResponse.
         */
        public DashboardResponse getResponse() {
            return dashboardResponse;
        }

        public DashboardDataFetched setDashboardResponse(DashboardResponse dashboardResponse) {
            this.dashboardResponse = dashboardResponse;
            this.success = true;
            return this;
        }

        @Override
        public String toString() {
            // Prints only the response; success, errorCode and message are left out.
            return "DashboardDataFetched{" +
                    "dashboardResponse=" + dashboardResponse +
                    '}';
        }
    }

    public static class FetchDashboardData {
    }

    /**
     * Same fluent pattern: setCallsResponse stores the data and sets success to true.
     */
    public static class ActiveCallsFetched extends PwResponse {

        private CallsResponse callsResponse;

        public ActiveCallsFetched setCallsResponse(CallsResponse callsResponse) {
            this.callsResponse = callsResponse;
            this.success = true;
            return this;
        }

    }

    /**
     * Holds the old and the new token side by side; only the new one has a getter here.
     */
    public static class TokenUpdated {

        private String previousToken;
        private String token;

        public TokenUpdated(String previousToken, String token) {
            this.previousToken = previousToken;
            this.token = token;
        }

        public String getToken() {
            return token;
        }
    }

    /**
     * Base for result events: success starts false, errorCode at 0 and message at null.
     * setErrorCode and setMessage do not touch success; subclasses set success to true in their
     * own data setters.
     */
    public static class PwResponse {

        protected boolean success;
        protected int errorCode;
        protected String message;

        public PwResponse() {
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Names the conference by its number, fixed at construction.
     */
    public static class ConferenceUpdatedByNumber {
        private String number;

        public ConferenceUpdatedByNumber(String number) {
            this.number = number;
        }

        public String getNumber() {
            return number;
        }
    }

    /**
     * Request to join the conference built around callUid, which is fixed at construction; the
     * other fields come from setters and their aliases.
     */
    public static class JoinConference {

        private String callUid;

        private String dynamicConferenceId;

        /**
         * Starts empty. setParticipantNumbers and its alias setContacts replace it, so the last
         * call wins.
         */
        private ArrayList<String> participantNumbers = new ArrayList<>();

        public JoinConference(String callUid) {
            this.callUid = callUid;
        }

        public String getCallUid() {
            return callUid;
        }

        public String getDynamicConferenceId() {
            return dynamicConferenceId;
        }

        public ArrayList<String> getParticipantNumbers() {
            return participantNumbers;
        }

        public void setDynamicConferenceId(String dynamicConferenceId) {
            this.dynamicConferenceId = dynamicConferenceId;
        }

        public void setParticipantNumbers(ArrayList<String> participantNumbers) {
            this.participantNumbers = participantNumbers;
        }

        /*
         * The conference's number is the one the event is made with (getCallUid); its uid, name
         * and the contacts to bring in are set by the callers.
         */
        private String conferenceUid;
        private String name;

        public String getConferenceUid() {
            return conferenceUid;
        }

        public void setConferenceUid(String conferenceUid) {
            this.conferenceUid = conferenceUid;
        }

        /**
         * Alias of setConferenceUid; getConferenceUid reads the value back.
         */
        public void setUid(String uid) {
            setConferenceUid(uid);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setContacts(ArrayList<String> contacts) {
            setParticipantNumbers(contacts);
        }

        @Override
        public String toString() {
            // Leaves out conferenceUid and name.
            return "JoinConference{" +
                    "callUid='" + callUid + '\'' +
                    "dynamicConferenceId='" + dynamicConferenceId + '\'' +
                    ", participantNumbers=" + participantNumbers +
                    '}';
        }
    }

    /**
     * Result of adding to a call. successful starts false, and both error setters force it back to
     * false, so the order of calls matters.
     */
    public static class AddToCallResponse {

        private int errorCode;
        private String errorMessage;
        private boolean successful;

        private String conferenceNumber;

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public boolean isSuccessful() {
            return successful;
        }

        /** The number of the conference the call became. */
        public String getConferenceNumber() {
            return conferenceNumber;
        }

        public void setConferenceNumber(String conferenceNumber) {
            this.conferenceNumber = conferenceNumber;
        }

        /**
         * Also clears successful: setSuccessful(true) then setErrorCode(5) leaves it false, while
         * setErrorCode(5) then setSuccessful(true) leaves it true with the code kept.
         */
        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            this.successful = false;
        }

        /**
         * Like setErrorCode, it forces successful to false whenever a message is set, even an
         * empty one.
         */
        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            this.successful = false;
        }

        public void setSuccessful(boolean successful) {
            this.successful = successful;
        }

        /**
         * isSuccess and getMessage alias isSuccessful and getErrorMessage, matching the isSuccess
         * name on DashboardDataFetched.
         */
        public boolean isSuccess() {
            return isSuccessful();
        }

        public String getMessage() {
            return getErrorMessage();
        }

        @Override
        public String toString() {
            return "AddToCallResponse{" +
                    "errorCode=" + errorCode +
                    ", errorMessage='" + errorMessage + '\'' +
                    ", successful=" + successful +
                    ", conferenceNumber='" + conferenceNumber + '\'' +
                    '}';
        }
    }

    /**
     * Empty base with no members; extending it adds nothing but the shared supertype.
     */
    public static class PwEvent {
    }

    public static class GetCallForwardingStatus {
    }

    public static class GetEditions {
    }

    /**
     * The one-argument constructor leaves forwardNumber null; the two-argument one sets both
     * fields.
     */
    public static class SetCallForwardingEnabled {
        public boolean enabled;
        public String forwardNumber;

        public SetCallForwardingEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public SetCallForwardingEnabled(boolean enabled, String forwardNumber) {
            this.enabled = enabled;
            this.forwardNumber = forwardNumber;
        }
    }

    /**
     * Two independent flags set together at construction; nothing here stops both from being true.
     */
    public static class BlockCallerId {
        public boolean blocked;
        public boolean anonymous;

        public BlockCallerId(boolean blocked, boolean anonymous) {
            this.blocked = blocked;
            this.anonymous = anonymous;
        }
    }

    /**
     * Fluent result: fail sets success to false and stores the message, while succeed sets success
     * to true but leaves any earlier errorMessage in place. Both return this.
     */
    public static class DndSettingsUpdated {
        public boolean success;
        public String errorMessage;

        public DndSettingsUpdated fail(String errorMessage) {
            this.success = false;
            this.errorMessage = errorMessage;
            return this;
        }

        public DndSettingsUpdated succeed() {
            this.success = true;
            return this;
        }
    }

    /**
     * Same fluent shape as DndSettingsUpdated.
     */
    public static class CallForwardingSettingsUpdated {
        public boolean success;
        public String errorMessage;

        public CallForwardingSettingsUpdated fail(String errorMessage) {
            this.success = false;
            this.errorMessage = errorMessage;
            return this;
        }

        public CallForwardingSettingsUpdated succeed() {
            this.success = true;
            return this;
        }
    }

    /**
     * Has fail but no succeed. success starts false and is public, so a sender marks success by
     * assigning the field directly.
     */
    public static class CallerIdSettingsUpdated {
        public boolean success;
        public String errorMessage;

        public CallerIdSettingsUpdated fail(String errorMessage) {
            this.success = false;
            this.errorMessage = errorMessage;
            return this;
        }
    }

    /**
     * Names one participant to remove from a call or conference. callUid and conferenceUid are
     * separate fields, each set by its own setter.
     */
    public static class KickParticipant {

        private String callUid;
        private String participant;

        public String getCallUid() {
            return callUid;
        }

        public String getParticipant() {
            return participant;
        }

        public void setCallUid(String callUid) {
            this.callUid = callUid;
        }

        public void setParticipant(String participant) {
            this.participant = participant;
        }

        /** The conference's uid and the participant's uid in it, as the conference screen names them. */
        private String conferenceUid;

        public String getConferenceUid() {
            return conferenceUid;
        }

        public void setConferenceUid(String conferenceUid) {
            this.conferenceUid = conferenceUid;
        }

        /**
         * Alias of setParticipant; getParticipant reads the value back.
         */
        public void setParticipantUid(String participantUid) {
            setParticipant(participantUid);
        }
    }

    /**
     * Same shape as KickParticipant plus a muted flag that defaults to false. setMute and
     * setParticipantUid are aliases of setMuted and setParticipant.
     */
    public static class MuteParticipant {

        private String callUid;
        private String participant;
        private boolean muted;

        public String getCallUid() {
            return callUid;
        }

        public String getParticipant() {
            return participant;
        }

        public boolean isMuted() {
            return muted;
        }

        public void setCallUid(String callUid) {
            this.callUid = callUid;
        }

        public void setMuted(boolean muted) {
            this.muted = muted;
        }

        public void setParticipant(String participant) {
            this.participant = participant;
        }

        private String conferenceUid;

        public String getConferenceUid() {
            return conferenceUid;
        }

        public void setConferenceUid(String conferenceUid) {
            this.conferenceUid = conferenceUid;
        }

        public void setParticipantUid(String participantUid) {
            setParticipant(participantUid);
        }

        public void setMute(boolean mute) {
            setMuted(mute);
        }
    }

    public static class GetVoicemailList {
    }

}
