/*
 * Flat row that joins a chat's own columns, its remote party's display fields and its last
 * message's fields, and turns that last message into the one-line preview text a chat list shows.
 * For file messages, loadFileInfo parses the stored JSON into lastMsgFileState and
 * lastMsgFileAttachment, and the preview builders then read those fields, so it must run before
 * getPreviewText or the media label comes out empty. getPreviewText chooses the deleted label,
 * buildChatPreview for type "chat", or buildPreview for any other type. Equality accepts a match
 * on any one of three identifiers.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.annotation.Nullable;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.ui.chat.LocalFileInfo;
import com.zenvavan.glocomgo6play.R;
import app.util2.MessageTextFormatter;

import java.util.Objects;

public class ChatWithRelations {
    public long chatId;
    public String sessionId;
    public String remote;
    public String type;
    public String admin;
    public String groupName;
    public int muted;
    public int unread;
    public String remoteDisplayName;
    public String remoteExtensionAvatar;
    public boolean deleted;
    public boolean hidden;
    public String remoteName;
    public String remoteExtensionNumber;
    public String lastMsgId;
    public String lastMsgUid;
    public String lastMsgBody;
    public boolean lastMsgIsOutgoing;
    public String lastMsgStatus;
    public long lastMsgSentTimestamp;
    public String lastMsgExtensionName;
    public String lastMsgInfo;
    public String remoteExtensionName;
    public String lastMsgType;
    public String lastMsgSender;
    public String lastMsgFileInfoJson;
    /**
     * Set by loadFileInfo from lastMsgBody; the preview builders prefer it over lastMsgFileState
     * when it has a name.
     */
    public FileUploadResponse lastMsgFileAttachment;
    /**
     * Set by loadFileInfo from the JSON in lastMsgInfo; it supplies the media label only when no
     * named attachment is present.
     */
    public LocalFileInfo lastMsgFileState;
    public String remoteAvatarKey;
    public boolean markedAsUnread;
    public boolean favorite;
    public boolean archived;

    public long lastUpdated;
    public long lastSeen;
    public boolean pinned;


    /**
     * Maps a media type to its label: "image" and "gif" both give the photo label, "video" and
     * "audio" give their own labels, and null or any other value gives the generic file label, so
     * every input gets a label.
     */
    public static String describeMediaType(@Nullable String type) {
        if ("image".equals(type) || "gif".equals(type)) {
            return App.getInstance().getApplicationContext().getString(R.string.photo_message);
        } else if ("video".equals(type)) {
            return App.getInstance().getApplicationContext().getString(R.string.video_message);
        } else if ("audio".equals(type)) {
            return App.getInstance().getApplicationContext().getString(R.string.audio_message);
        } else {
            return App.getInstance().getApplicationContext().getString(R.string.file_message);
        }
    }

    /**
     * The label of a file message from its file name: the media type that the name's extension
     * gives ("photo.jpg" gives the photo label), else the generic file label.
     */
    public static String describeFile(@Nullable String fileName) {
        // The MIME type is guessed from the name's extension alone; a null name or an unknown
        // extension leaves type null, which falls through to the file label.
        String mime = fileName == null ? null : java.net.URLConnection.guessContentTypeFromName(fileName);
        String type = null;
        if (mime != null && mime.startsWith("image/")) type = "image";
        else if (mime != null && mime.startsWith("video/")) type = "video";
        else if (mime != null && mime.startsWith("audio/")) type = "audio";
        return describeMediaType(type);
    }

    /**
     * File messages get the deleted-file label; every other type gets the deleted-message label.
     */
    private String deletedMessageText() {
        if (lastMsgType.equals("file"))
            return App.getInstance().getString(R.string.chat_file_deleted);
        return App.getInstance().getString(R.string.chat_message_deleted);
    }

    /**
     * Preview for chats whose type is not "chat". It covers text and mention bodies, event
     * descriptions, file media labels and the voice label, each prefixed with "You" for outgoing
     * messages, or with the sender's extension name for incoming ones when that name is known. Any
     * other message type gives an empty string. For example, an incoming text "hi" whose extension
     * name is "Sales" gives "Sales: hi".
     */
    private String buildPreview() {
        String previewText = "";
        // A text or mention with a null body matches none of the branches and leaves the empty
        // preview.
        if (("text".equals(lastMsgType) || "mention".equals(lastMsgType)) && lastMsgBody != null) {
            previewText = getBodyText();
            if (lastMsgIsOutgoing) {
                previewText = App.getInstance().getApplicationContext().getString(R.string.you) + ": " + previewText;
            } else if (lastMsgExtensionName != null) {
                previewText = lastMsgExtensionName + ": " + previewText;
            }
        } else if ("event".equals(lastMsgType) && lastMsgInfo != null) {
            previewText = ChatMessage2.describeEvent(lastMsgInfo, lastMsgExtensionName);
        } else if ("file".equals(lastMsgType)) {
            // The server attachment is used when it has a name, otherwise the local file state
            // when it has a file name. With neither, the label is empty, yet the sender prefix is
            // still added, so an outgoing file with no parsed info shows just "You: ".
            String category;
            if (lastMsgFileAttachment != null && lastMsgFileAttachment.getName() != null) {
                category = describeMediaType(lastMsgFileAttachment.getType());
            } else if (lastMsgFileState != null && lastMsgFileState.getFileName() != null) {
                category = describeMediaType(lastMsgFileState.getContentCategory());
            } else {
                category = "";
            }
            previewText = category;
            if (previewText != null) {
                if (lastMsgIsOutgoing) {
                    previewText = App.getInstance().getApplicationContext().getString(R.string.you) + ": " + previewText;
                } else if (lastMsgExtensionName != null) {
                    previewText = lastMsgExtensionName + ": " + previewText;
                }
            }
        } else if ("voice".equals(lastMsgType)) {
            String text = App.getInstance().getApplicationContext().getString(R.string.voice_message);
            previewText = text;
            if (previewText != null) {
                if (lastMsgIsOutgoing) {
                    previewText = App.getInstance().getApplicationContext().getString(R.string.you) + ": " + previewText;
                } else if (lastMsgExtensionName != null) {
                    previewText = lastMsgExtensionName + ": " + previewText;
                }
            }
        }
        return previewText;
    }

    /**
     * Preview for chats of type "chat". Unlike buildPreview, only "text" bodies are shown (a
     * "mention" gives an empty string), and only outgoing messages get a prefix, so an incoming
     * text "hi" shows as plain "hi" whatever the extension name.
     */
    private String buildChatPreview() {
        String previewText = "";
        if ("text".equals(lastMsgType) && lastMsgBody != null) {
            previewText = getBodyText();
            if (lastMsgIsOutgoing) {
                previewText = App.getInstance().getApplicationContext().getString(R.string.you) + ": " + previewText;
            }
        } else if ("event".equals(lastMsgType) && lastMsgInfo != null) {
            previewText = ChatMessage2.describeEvent(lastMsgInfo, lastMsgExtensionName);
        } else if ("file".equals(lastMsgType)) {
            String category;
            if (lastMsgFileAttachment != null && lastMsgFileAttachment.getName() != null) {
                category = describeMediaType(lastMsgFileAttachment.getType());
            } else if (lastMsgFileState != null && lastMsgFileState.getFileName() != null) {
                category = describeMediaType(lastMsgFileState.getContentCategory());
            } else {
                category = "";
            }
            previewText = category;
            if (lastMsgIsOutgoing) {
                previewText = App.getInstance().getApplicationContext().getString(R.string.you) + ": " + previewText;
            }
        } else if ("voice".equals(lastMsgType)) {
            String text = App.getInstance().getApplicationContext().getString(R.string.voice_message);
            previewText = text;
            if (lastMsgIsOutgoing) {
                previewText = App.getInstance().getApplicationContext().getString(R.string.you) + ": " + previewText;
            }
        }
        return previewText;
    }

    public String getBodyText() {
        // A null body gives "". A mention body first goes through the session's mention resolver,
        // then every body goes through MessageTextFormatter, and the resulting CharSequence is
        // turned into a plain string.
        CharSequence text = lastMsgBody != null ? MessageTextFormatter.format("mention".equals(lastMsgType) ? App.getInstance().sessionController.getMentionResolver().resolve(lastMsgBody) : lastMsgBody) : "";
        return text.toString();
    }

    /**
     * Returns "" when there is no last message id, so a chat with no last message shows no preview
     * even if other last-message fields are set.
     */
    public String getPreviewText() {
        String text = "";
        if (lastMsgId != null) {
            if (deleted) {
                text = deletedMessageText();
            } else if ("chat".equals(type)) {
                text = buildChatPreview();
            } else {
                text = buildPreview();
            }
        }
        return text;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ChatWithRelations other = (ChatWithRelations) obj;
        // A chat id counts only when it is above zero, so rows without a stored id match only on a
        // non-null session id or a non-null remote. When an identifier is null on this side, it is
        // skipped.
        return (chatId > 0 && chatId == other.chatId) ||
                (sessionId != null && Objects.equals(sessionId, other.sessionId)) ||
                (remote != null && Objects.equals(remote, other.remote));
    }

    /**
     * Parses the attachment details of the last message when it is a file message.
     */
    public void loadFileInfo() {
        // Only file messages are parsed; for any other type both fields keep whatever they held.
        if ("file".equals(lastMsgType)) {
            if (lastMsgInfo != null) {
                lastMsgFileState = App.getInstance().jsonMapper.fromJson(lastMsgInfo, LocalFileInfo.class);
            }
            if (lastMsgBody != null) {
                // A body that does not parse as attachment JSON is not fatal: the raw body goes to
                // the FileUploadResponse string constructor instead, and the stack trace is
                // printed.
                try {
                    lastMsgFileAttachment = App.getInstance().jsonMapper.fromJson(lastMsgBody, FileUploadResponse.class);
                } catch (Exception e) {
                    lastMsgFileAttachment = new FileUploadResponse(lastMsgBody);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parses lastMsgFileInfoJson anew on each call and returns the result without storing it in
     * any field.
     */
    public FileUploadResponse getLastFileInfo() {
        return App.getInstance().jsonMapper.fromJson(lastMsgFileInfoJson, FileUploadResponse.class);
    }

    @Override
    public int hashCode() {
        // Constant, because equals matches on any one of three identifiers, so rows that are equal
        // may share none of them.
        return 0;
    }


    @Override
    public String toString() {
        return "ChatWithRelations{" +
                "id=" + chatId +
                ", sessionId='" + sessionId + '\'' +
                ", remote='" + remote + '\'' +
                ", remoteExtensionNumber='" + remoteExtensionNumber + '\'' +
                ", type='" + type + '\'' +
                ", admin='" + admin + '\'' +
                ", groupName='" + groupName + '\'' +
                ", isMuted=" + muted +
                ", unread=" + unread +
                ", markedAsUnread=" + markedAsUnread +
                ", lastMsgId='" + lastMsgId + '\'' +
                ", lastMsgUid='" + lastMsgUid + '\'' +
                ", lastMsgBody='" + lastMsgBody + '\'' +
                ", lastMsgIsOutgoing=" + lastMsgIsOutgoing +
                ", lastMsgStatus='" + lastMsgStatus + '\'' +
                ", lastMsgSentTimestamp=" + lastMsgSentTimestamp +
                ", lastMsgExtensionName='" + lastMsgExtensionName + '\'' +
                ", lastMsgType='" + lastMsgType + '\'' +
                ", lastMsgInfo='" + lastMsgInfo + '\'' +
                ", remoteExtensionName='" + remoteExtensionName + '\'' +
                ", remoteExtensionAvatar='" + remoteExtensionAvatar + '\'' +
                '}';
    }
}
