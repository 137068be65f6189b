/*
 * Holds one chat message as a row of the message table plus in-memory extras, and turns it into
 * the forms other code needs: a send command, a chat or thread last-message summary, preview and
 * date text, and file names for compressed media. Server JSON enters through fromJsonObject, while
 * the constructor and normalize derive type and fileName from subtype and body. A file message
 * keeps its upload response as JSON in body and its local file as JSON in messageInfo;
 * loadFileInfo parses both into localFileInfo and uploadResponse, which isImage, isVideo,
 * hasThumbnail and the name builders then read. The stored timestamp is in nanoseconds and is
 * divided by 1,000,000 wherever it is turned into a date.
 */
package com.zenvavan.glocomgo.roomdb;

import android.content.Context;
import android.text.TextUtils;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.pw.events.GroupCreatedEvent;
import com.zenvavan.glocomgo.pw.events.GroupIconUpdatedEvent;
import com.zenvavan.glocomgo.pw.events.GroupRenamedEvent;
import com.zenvavan.glocomgo.pw.events.MessagePinnedEvent;
import com.zenvavan.glocomgo.pw.events.MessageUnpinnedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantAddedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantJoinedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantKickedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantLeftEvent;
import com.zenvavan.glocomgo.pw.events.TransformGroupEvent;
import com.zenvavan.glocomgo.pw.events.UnhandledChatEvent;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.chat.ChatManager;
import com.zenvavan.glocomgo.ui.chat.LocalFileInfo;
import com.zenvavan.glocomgo6play.R;

import app.util2.FileUtils;
import app.util2.Logger;
import app.util2.MessageTextFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class ChatMessage2 {

    /**
     * Local row id; uid is the server's message id, and equals and hashCode go by uid, not by
     * this.
     */
    public long id;

    public String uid;

    public long chatId;

    public String sessionId;

    public String body;

    public boolean outgoing;

    public String status;

    public boolean deleted;

    /**
     * Nanoseconds since the epoch; divide by 1,000,000 for a java.util.Date.
     */
    public long sentTimestamp;

    public String sender;

    public String type;

    public String messageInfo;

    public String localFilePath;

    /**
     * One value shared by the upload, download and progress accessors, which all read and write
     * it.
     */
    public int fileTransferStatus;

    /**
     * True for a message new to the user, false for one stored during an import or updated by
     * upsertAll; the fetched, notifiable and notify accessors all read or write this one flag.
     */
    public boolean dirty;

    public String replyMessageId;

    public String subtype;

    public boolean mentioned;

    public String fileName = null;

    public int reactionCount = 0;

    public int lastReaction = 0;

    public int myReaction = 0;

    public String threadId = null;

    public boolean isThreadRoot = false;

    /**
     * Filled by parseDisplayDate together with parsedTime; getSubtitle fills both on first use.
     */
    public String parsedDate;

    public String parsedTime;

    /**
     * Parsed from messageInfo by loadFileInfo; isImage, isVideo and getMimeType prefer it over
     * uploadResponse.
     */
    public LocalFileInfo localFileInfo;

    /**
     * Parsed from body by loadFileInfo, or lazily by getPreviewText for a file message.
     */
    public FileUploadResponse uploadResponse;

    public boolean pendingSync = false;

    /**
     * isHidden returns the negation of this flag.
     */
    public boolean showInList = true;

    /** The quoted message's sender and text as a fetched reply carries them; kept in memory only. */
    public String replySenderId;

    public String replyText;

    public ChatMessage2() {
    }

    /**
     * Returns null when sessionId is null or empty, so callers must check before sending;
     * createPWSendEvent, toSendEvent and getEvent all come here.
     */
    public PwEvents.SendMessage toSendMessage() {
        if (sessionId != null && !sessionId.equals("")) {
            return new PwEvents.SendMessage(this);
        }
        else {
            return null;
        }
    }

    public void fromJsonObject(com.google.gson.JsonObject msgObject) {
        Logger.debug("ChatMessage", "fromJsonObject: " + msgObject);
        // msg_id, session_id, body, timestamp and msg_type must be present: a missing key makes
        // get return null and the following getAs call throw.
        uid = msgObject.get("msg_id").getAsString();
        sessionId = msgObject.get("session_id").getAsString();
        body = msgObject.get("body").getAsString();
        sentTimestamp = msgObject.get("timestamp").getAsLong();
        type = msgObject.get("msg_type").getAsString();
        if (msgObject.has("thread_id")) {
            threadId = msgObject.get("thread_id").getAsString();
        }
        if (msgObject.get("reply_msg_id") != null) {
            replyMessageId = msgObject.get("reply_msg_id").getAsString();
        }
        // A voice or mention subtype replaces msg_type, so msg_type text with subtype voice ends
        // as type voice; any other subtype is stored but leaves type alone.
        if (msgObject.has("subtype")) {
            subtype = msgObject.get("subtype").getAsString();
            if ("voice".equals(subtype)) {
                type = "voice";
            }
            else if ("mention".equals(subtype)) {
                type = "mention";
            }
        }

        // Without the key, mentioned keeps whatever value it had before.
        if (msgObject.has("mentioned")) {
            mentioned = msgObject.get("mentioned").getAsBoolean();
        }
    }

    public String buildImageFileName() {
        if (localFileInfo != null && localFileInfo.getFileName() != null) {
            String extension = FileUtils.getExtension(localFileInfo.getFileName());

            // No extension means no name at all, not a name without extension.
            if (extension == null) {
                return null;
            }

            // A bmp source is named as jpg; e.g. uid u1, base name photo and extension bmp give
            // u1_photo.jpg, while png stays png.
            if (extension.equals("bmp")) {
                extension = "jpg";
            }
            return uid + "_" + FileUtils.getBaseName(localFileInfo.getFileName()) + "." + extension;
        }
        return null;
    }

    public String buildVideoFileName() {
        if (localFileInfo != null && localFileInfo.getFileName() != null) {
            // The extension is always mp4 whatever the source was; e.g. uid u1 and base name clip
            // give u1_clip.mp4.
            return uid + "_" + FileUtils.getBaseName(localFileInfo.getFileName()) + ".mp4";
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatMessage2 that = (ChatMessage2) o;
        // The same uid with different deleted flags is unequal; hashCode uses uid alone, so equal
        // objects still share a hash.
        return Objects.equals(uid, that.uid) && Objects.equals(deleted, that.deleted);
    }

    public CharSequence getFormattedBody() {
        if (body != null) {
            CharSequence formattedBody = MessageTextFormatter.format(body);

            // Mention messages get the mention formatter on top of the general text formatting.
            if ("mention".equals(type)) {
                return App.getInstance().sessionController.getMentionFormatter().format(formattedBody);
            }
            return formattedBody;
        }
        // A null body gives an empty string, never null.
        return "";
    }

    public String getDateHeader(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        // One day earlier, 86,400,000 ms; isSameDay compares by calendar day, so any message from
        // the previous day matches.
        long datTimestamp = currentTimeMillis - 86400000;

        String date;

        if (isSameDay(currentTimeMillis)) {
            date = context.getString(R.string.today);
        }
        else if (isSameDay(datTimestamp)) {
            date = context.getString(R.string.yesterday);
        }
        else {
            // Older messages get the full English month name, day and year, whatever the device
            // locale.
            Date d = new Date(sentTimestamp / 1000000);
            DateFormat dateHeaderFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
            date = dateHeaderFormat.format(d);
        }

        return date;
    }

    public String getPreviewText(Context context) {
        // Order matters: deleted wins over any type, and voice is checked before file.
        if (deleted) {
            return context.getString(R.string.message_deleted);
        }
        if ("voice".equals(type)) {
            return context.getString(R.string.voice_message);
        }
        if ("file".equals(type)) {
            // The body is parsed once and cached; a failed parse leaves the field null, so this
            // call returns an empty string and the next call tries again.
            if (uploadResponse == null) {
                try {
                    uploadResponse = App.getInstance().jsonMapper.fromJson(body, FileUploadResponse.class);
                }
                catch (Exception e) {
                    e.printStackTrace();

                    uploadResponse = null;
                }
            }

            return uploadResponse != null ? uploadResponse.getMessageText(context) : "";
        }
        // Text, mention and any other type fall back to the formatted body, flattened to a plain
        // String.
        return getFormattedBody().toString();
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid);
    }

    public String getSenderName() {
        final String userId = App.getInstance().profile.getUserId();
        // The own user's messages show the profile name; others are looked up by sender, and an
        // unknown sender gives an empty name.
        if (userId != null && userId.equals(sender)) {
            return App.getInstance().profile.getName();
        }

        Extension ext = App.getInstance().getExtensionByPeer(sender);
        return ext != null ? ext.getName() : "";
    }

    public boolean hasThumbnail() {
        return uploadResponse != null && !TextUtils.isEmpty(uploadResponse.getThumbnail());
    }

    // parses messageInfo and body of a file message into the local file info and upload response
    public void loadFileInfo() {
        // Non-file messages are left untouched, including voice messages.
        if ("file".equals(type)) {
            if (messageInfo != null) {
                localFileInfo = App.getInstance().jsonMapper.fromJson(messageInfo, LocalFileInfo.class);
            }

            if (body != null) {
                try {
                    uploadResponse = App.getInstance().jsonMapper.fromJson(body, FileUploadResponse.class);
                    // Calling getName on a null parse result also throws and lands in the catch
                    // below.
                    fileName = uploadResponse.getName();
                }
                catch (Exception e) {
                    // Any failure leaves a FileUploadResponse built from an empty string, so
                    // uploadResponse is non-null after this whenever body was non-null; fileName
                    // then keeps its old value.
                    uploadResponse = new FileUploadResponse("");
                    e.printStackTrace();
                }
            }
        }
    }

    public void resolveFileName() {
        if ("file".equals(type)) {
            // The local file's name wins; the upload response name is only a fallback.
            if (localFileInfo != null && !TextUtils.isEmpty(localFileInfo.getFileName())) {
                fileName = localFileInfo.getFileName();
            }
            else {
                // This local variable shadows the field, so this method sets fileName only and
                // leaves the cached uploadResponse as it was.
                FileUploadResponse uploadResponse = null;
                try {
                    uploadResponse = App.getInstance().jsonMapper.fromJson(body, FileUploadResponse.class);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                if (uploadResponse != null) {
                    fileName = uploadResponse.getName();
                }
            }
        }
    }

    public boolean isImage() {
        // When localFileInfo is present it decides alone: a local file of another category gives
        // false even if uploadResponse says image, since the upload response is only read in the
        // else branch.
        if (localFileInfo != null) {
            String category = localFileInfo.getContentCategory();
            if ("image".equals(category) || "gif".equals(category)) {
                return true;
            }
        }
        else if (uploadResponse != null) {
            if ("image".equals(uploadResponse.getType()) || "gif".equals(uploadResponse.getType())) {
                return true;
            }
        }

        return false;
    }

    public boolean isSameDay(long datTimestamp) {
        // Both instants are printed as day/month/year in the device's time zone and compared as
        // strings, so the test is by calendar day, not by 24-hour distance.
        DateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        Date date1 = new Date(sentTimestamp / 1000000);
        // The argument is already in milliseconds, unlike sentTimestamp.
        Date date2 = new Date(datTimestamp);

        return Objects.equals(displayDateFormat.format(date1), displayDateFormat.format(date2));
    }

    /** The media list's date headers: true when both messages were sent on the same day. */
    public boolean isSameDateAs(ChatMessage2 msg) {
        return isSameDayAs(msg);
    }

    public boolean isSameDayAs(ChatMessage2 msg) {
        DateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        Date date1 = new Date(sentTimestamp / 1000000);
        // Both sides are nanosecond timestamps here, unlike isSameDay's argument.
        Date date2 = new Date(msg.sentTimestamp / 1000000);

        return displayDateFormat.format(date1).equals(displayDateFormat.format(date2));
    }

    public boolean isSentStatus() {
        // Only server-acknowledged statuses count; any other value, such as sending, or null gives
        // false.
        return status != null && (status.equals("sent") || status.equals("delivered") || status.equals("seen"));
    }

    public boolean isVideo() {
        // Same precedence as isImage: localFileInfo decides alone when present.
        if (localFileInfo != null) {
            String category = localFileInfo.getContentCategory();
            if ("video".equals(category)) {
                return true;
            }
        }
        else if (uploadResponse != null) {
            if ("video".equals(uploadResponse.getType())) {
                return true;
            }
        }

        return false;
    }

    public ChatMessage2(String uid, long chatId, String sessionId, String body, boolean isOutgoing, String status, long sentTimestamp,
                        String from, String type, String messageInfo, String replyMsgId, String threadId,
                        boolean pendingSync) {
        this.uid = uid;
        this.chatId = chatId;
        this.sessionId = sessionId;
        this.body = body;
        this.outgoing = isOutgoing;
        this.status = status;
        this.sentTimestamp = sentTimestamp;
        this.sender = from;
        this.type = type;
        this.messageInfo = messageInfo;
        // A message built while an import runs is stored not dirty, so it raises no notification;
        // otherwise it starts dirty.
        this.dirty = !ChatManager.getInstance().getImportInProgress();
        this.replyMessageId = replyMsgId;
        this.threadId = threadId;
        this.pendingSync = pendingSync;

        // Runs last because it reads type and body; localFileInfo is still null here, so the name
        // comes from parsing body.
        resolveFileName();
    }

    public void parseDisplayDate() {
        Date date = new Date();
        date.setTime(0);
        // Uses the default locale, unlike the fixed English format of getDateHeader.
        DateFormat displayDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        DateFormat displayTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();

        // Today's string is taken before the calendar is moved back a day for yesterday.
        String today = displayDateFormat.format(calendar.getTime());

        calendar.add(Calendar.DATE, -1);
        String yesterday = displayDateFormat.format(calendar.getTime());

        date.setTime(sentTimestamp / 1000000);

        String filterDate = displayDateFormat.format(date);

        // Only the date part is replaced by the Today or Yesterday string; older dates stay as
        // yyyy-MM-dd, and parsedTime is always 24-hour HH:mm.
        if (filterDate.equals(today)) {
            filterDate = App.getInstance().getString(R.string.today);
        }
        else if (filterDate.equals(yesterday)) {
            filterDate = App.getInstance().getString(R.string.yesterday);
        }

        parsedDate = filterDate;
        parsedTime = displayTimeFormat.format(date);
    }

    public ChatLastMessage toLastMessage() {
        ChatLastMessage last = new ChatLastMessage();
        last.uid = uid;
        last.chatId = chatId;
        last.body = body;
        last.sender = sender;
        last.outgoing = outgoing;
        last.sentTimestamp = sentTimestamp;
        last.sessionId = sessionId;
        last.status = status;

        // Only a voice subtype overrides the stored type in the summary; mention is not mapped
        // here.
        if (!TextUtils.isEmpty(subtype) && "voice".equals(subtype)) {
            last.type = "voice";
        }
        else {
            last.type = type;
        }

        last.messageInfo = messageInfo;
        last.deleted = deleted;
        return last;
    }

    public ChatLastMessage toThreadLastMessage() {
        ChatLastMessage last = new ChatLastMessage();
        last.uid = uid;
        last.chatId = -1; // chat id is not set for thread messages
        last.body = body;
        last.sender = sender;
        last.outgoing = outgoing;
        last.sentTimestamp = sentTimestamp;
        // A thread summary carries threadId in the sessionId slot, alongside chatId -1.
        last.sessionId = threadId;
        last.status = status;

        if (!TextUtils.isEmpty(subtype) && "voice".equals(subtype)) {
            last.type = "voice";
        }
        else {
            last.type = type;
        }

        last.messageInfo = messageInfo;
        last.deleted = deleted;

        return last;
    }


    public static String describeEvent(String json, String ownSessionId) {
        if (json == null) return "";

        // json must parse to a JSON object; an array or primitive makes getAsJsonObject throw.
        com.google.gson.JsonElement element = App.getInstance().jsonMapper.fromJson(json, com.google.gson.JsonElement.class);
        com.google.gson.JsonObject payload = element.getAsJsonObject();

        // A payload without an event key gives an empty string, while an unknown event gives a
        // dash.
        if (!payload.has("event")) {
            return "";
        }

        return switch (payload.get("event").getAsString()) {
            case "chat_event_added" -> ParticipantAddedEvent.describe(payload, ownSessionId);
            case "chat_event_group_created" -> GroupCreatedEvent.buildMessage(payload, ownSessionId);
            case "chat_event_participants_joined" -> ParticipantJoinedEvent.describeJoined(payload, ownSessionId);
            case "chat_event_participant_left" -> ParticipantLeftEvent.describeLeft(payload, ownSessionId);
            case "chat_event_participant_kicked" -> ParticipantKickedEvent.describeKicked(payload, ownSessionId);
            case "chat_event_message_pinned" -> MessagePinnedEvent.buildText(payload, ownSessionId);
            case "chat_event_message_unpinned" -> MessageUnpinnedEvent.describeUnpin(payload, ownSessionId);
            case "chat_event_group_renamed" -> GroupRenamedEvent.buildText(payload, ownSessionId);
            case "chat_event_group_icon_updated" -> GroupIconUpdatedEvent.Companion.describe();
            case "chat_event_group_transformed" -> TransformGroupEvent.Companion.describe();
            // The unhandled event is routed on for its side effect, then shown as the same dash
            // placeholder as an unknown event.
            case "unhandled_chat_event" -> {
                UnhandledChatEvent.route(payload);
                yield "-";
            }
            default -> "-";
        };
    }

    @Override
    public String toString() {
        // Leaves out isThreadRoot, pendingSync, showInList and the reply sender and text.
        return "ChatMessage{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", chatId=" + chatId +
                ", sessionId='" + sessionId + '\'' +
                ", body='" + body + '\'' +
                ", isOutgoing=" + outgoing +
                ", status='" + status + '\'' +
                ", deleted=" + deleted +
                ", sentTimestamp=" + sentTimestamp +
                ", from='" + sender + '\'' +
                ", type='" + type + '\'' +
                ", messageInfo='" + messageInfo + '\'' +
                ", localFilePath='" + localFilePath + '\'' +
                ", fileTransferStatus=" + fileTransferStatus +
                ", isDirty=" + dirty +
                ", replyMessageId='" + replyMessageId + '\'' +
                ", subtype='" + subtype + '\'' +
                ", mentioned=" + mentioned +
                ", fileName='" + fileName + '\'' +
                ", reactionCount=" + reactionCount +
                ", lastReaction=" + lastReaction +
                ", myReaction=" + myReaction +
                ", threadId='" + threadId + '\'' +
                ", parsedDate='" + parsedDate + '\'' +
                ", parsedTime='" + parsedTime + '\'' +
                ", localFileInfo=" + localFileInfo +
                ", uploadResponse=" + uploadResponse +
                '}';
    }

    // Accessors under the names that the chat screens, share and push code use. Each reads or writes
    // the stored field named in its comment, so the row keeps one value.

    /** The message uid. */
    public String getUuid() {
        return uid;
    }

    public void setUuid(String uuid) {
        this.uid = uuid;
    }

    /** The message uid. */
    public String getMessageId() {
        return uid;
    }

    /** The message uid, as the server's msg_id. */
    public String getMsgId() {
        return uid;
    }

    /** The sender's user id. */
    public String getSenderId() {
        return sender;
    }

    public void setSenderId(String senderId) {
        this.sender = senderId;
    }

    /** The sender's user id. */
    public String getPeer() {
        return sender;
    }

    /** The sender's user id. */
    public String getUserId() {
        return sender;
    }

    /** The raw body. */
    public String getText() {
        return body;
    }

    public void setText(String text) {
        this.body = text;
    }

    /** The raw body. */
    public String getMessageText() {
        return body;
    }

    /** A file message's body: the upload response as JSON. */
    public String getUploadResponseJson() {
        return body;
    }

    /** The message type, as the send command's msg_type. */
    public String getMessageType() {
        return type;
    }

    /** The uid of the message this one replies to. */
    public String getReplyToMsgId() {
        return replyMessageId;
    }

    /** The sent timestamp, in nanoseconds. */
    public long getTimestamp() {
        return sentTimestamp;
    }

    public void setTimestamp(long timestamp) {
        this.sentTimestamp = timestamp;
    }

    /** The sent timestamp, in nanoseconds. */
    public long getDate() {
        return sentTimestamp;
    }

    /** The message type ("text", "file", "voice", "mention", "event" ...). */
    public String getKind() {
        return type;
    }

    /** The path of the local copy of the file. */
    public String getLocalPath() {
        return localFilePath;
    }

    public void setLocalPath(String localPath) {
        this.localFilePath = localPath;
    }

    /** The local file info parsed from messageInfo by loadFileInfo. */
    public LocalFileInfo getAttachment() {
        return localFileInfo;
    }

    public LocalFileInfo getLocalFile() {
        return localFileInfo;
    }

    public void setLocalFile(LocalFileInfo localFile) {
        this.localFileInfo = localFile;
    }

    /** The upload response parsed from the body by loadFileInfo. */
    public FileUploadResponse getFileResponse() {
        return uploadResponse;
    }

    /** The local file info as JSON, stored in message_info. */
    public String getFile() {
        return messageInfo;
    }

    public void setFile(String file) {
        this.messageInfo = file;
    }

    /** The file name, which the media list shows as the item's title. */
    public String getTitle() {
        return fileName;
    }

    /** The server's thumbnail id of a file message, or null. */
    public String getThumbnailPath() {
        return uploadResponse != null ? uploadResponse.getThumbnail() : null;
    }

    /** The content type of the local file, else the type that the upload response gives. */
    public String getMimeType() {
        if (localFileInfo != null) {
            return localFileInfo.getContentType();
        }
        return uploadResponse != null ? uploadResponse.getType() : null;
    }

    /** File and voice messages carry an attachment. */
    public boolean getHasAttachment() {
        return "file".equals(type) || "voice".equals(type);
    }

    /** The file transfer state: 0 idle, 1 in progress, 2 failed. */
    public int getUploadState() {
        return fileTransferStatus;
    }

    public int getDownloadState() {
        return fileTransferStatus;
    }

    public int getProgress() {
        return fileTransferStatus;
    }

    public void setProgress(int progress) {
        this.fileTransferStatus = progress;
    }

    /** 1 when the file transfer failed, else 0. */
    public int getErrorCode() {
        // Only the failed state 2 maps to 1; idle 0 and in-progress 1 both give 0.
        return fileTransferStatus == 2 ? 1 : 0;
    }

    /** The reaction the own user gave. */
    public int getReaction() {
        return myReaction;
    }

    /** The reply's target uid. */
    public String getReference() {
        return replyMessageId;
    }

    public void setReference(String reference) {
        this.replyMessageId = reference;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    public boolean isRead() {
        // Only seen counts as read; delivered does not.
        return "seen".equals(status);
    }

    public boolean isHidden() {
        return !showInList;
    }

    /** Fetched messages are stored not dirty, so they raise no notification. */
    public boolean getFetched() {
        // setFetched(true) stores dirty false, the inverse of setNotifiable and setNotify.
        return !dirty;
    }

    public void setFetched(boolean fetched) {
        this.dirty = !fetched;
    }

    /** A dirty message is new to the user and may notify. */
    public boolean getNotifiable() {
        return dirty;
    }

    public void setNotifiable(boolean notifiable) {
        // setNotifiable, setNotify and setFetched all write dirty, so the last call wins.
        this.dirty = notifiable;
    }

    public boolean getNotify() {
        return dirty;
    }

    public void setNotify(boolean notify) {
        this.dirty = notify;
    }

    /** The date and time line under the sender in the media list. */
    public String getSubtitle() {
        // Computed on first call and cached in parsedDate and parsedTime; later calls reuse them.
        if (parsedDate == null) {
            parseDisplayDate();
        }
        return parsedDate + " " + parsedTime;
    }

    /** Only a message that reached the server, with its uid, can be replied to. */
    public boolean isReplyable() {
        // e.g. status sent with an empty uid gives false, and so does status sending with a uid.
        return isSentStatus() && !TextUtils.isEmpty(uid);
    }

    public boolean canReply() {
        return isReplyable();
    }

    public CharSequence body() {
        return getFormattedBody();
    }

    public CharSequence getDisplayBody() {
        return getFormattedBody();
    }

    public String getMessageText(Context context) {
        return getPreviewText(context);
    }

    public String getReplyContent(Context context) {
        return getPreviewText(context);
    }

    public String getRelativeFormattedDate(Context context) {
        return getDateHeader(context);
    }

    /** Sets the sent timestamp to now, in nanoseconds like every stored timestamp. */
    public void initTimestamp() {
        // e.g. 1,500 ms becomes 1,500,000,000; the date methods divide by 1,000,000 to get
        // milliseconds back.
        sentTimestamp = System.currentTimeMillis() * 1000000L;
    }

    public void loadAttachment() {
        loadFileInfo();
    }

    public void loadDisplayName() {
        resolveFileName();
    }

    public void loadPreview() {
        loadFileInfo();
    }

    /**
     * Applies the rules of fromJsonObject to a message built field by field: subtype "voice" or
     * "mention" overrides the type, and a file message gets its file name.
     */
    public void normalize() {
        if ("voice".equals(subtype)) {
            type = "voice";
        }
        else if ("mention".equals(subtype)) {
            type = "mention";
        }
        resolveFileName();
    }

    public void prepare() {
        // prepare and prepareForSave both end in normalize.
        normalize();
    }

    public void fromPayload(com.google.gson.JsonObject payload) {
        fromJsonObject(payload);
    }

    public PwEvents.SendMessage createPWSendEvent() {
        return toSendMessage();
    }

    public PwEvents.SendMessage toSendEvent() {
        return toSendMessage();
    }

    public PwEvents.SendMessage getEvent() {
        return toSendMessage();
    }

    /** The names of the compressed copy of an image or a video in the app's files. */
    public String getImageFileName() {
        return buildImageFileName();
    }

    public String getVideoFileName() {
        return buildVideoFileName();
    }

    /**
     * The compressed names are exactly the names getImageFileName and getVideoFileName give.
     */
    public String getCompressedFileName() {
        return buildImageFileName();
    }

    public String getCompressedVideoName() {
        return buildVideoFileName();
    }

    public boolean isSent() {
        return isSentStatus();
    }

    public void prepareForSave() {
        prepare();
    }

    /**
     * toChatLastMessage, toSessionMessage, toEntity, toMessage and getStamp all build the same
     * chat summary.
     */
    public ChatLastMessage toChatLastMessage() {
        return toLastMessage();
    }

    public ChatLastMessage toSessionMessage() {
        return toLastMessage();
    }

    public ChatLastMessage toEntity() {
        return toLastMessage();
    }

    public ChatLastMessage toMessage() {
        return toLastMessage();
    }

    public ChatLastMessage getStamp() {
        return toLastMessage();
    }

    public ChatLastMessage toThreadMessage() {
        return toThreadLastMessage();
    }
}
