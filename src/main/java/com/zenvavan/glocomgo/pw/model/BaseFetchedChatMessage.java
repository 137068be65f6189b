package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

/**
 * The fields that every message of a fetch-messages response carries. The "type" key (text, file
 * or event) picks the subclass in {@link ChatFetchedMessageTypeModelDeserializer}; "msg_type" is
 * the finer message type that is stored with the message (text, mention, file, voice, event).
 */
public class BaseFetchedChatMessage {

    @SerializedName("id")
    private String id;
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("thread_id")
    private String threadId;
    @SerializedName("type")
    private String messageType;
    @SerializedName("msg_type")
    private String type;
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("deleted")
    private boolean deleted;
    @SerializedName("reply_to")
    private ReplyTo replyTo;
    @SerializedName("reactions")
    private MessageReaction reactions;

    /**
     * The message that this one answers, as the server quotes it.
     */
    public static class ReplyTo {
        @SerializedName("message_id")
        private String messageId;
        @SerializedName("sender_id")
        private String senderId;
        @SerializedName("text")
        private String text;

        public String getMessageId() {
            return messageId;
        }

        public String getSenderId() {
            return senderId;
        }

        public String getText() {
            return text;
        }
    }

    public String getId() {
        return id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public ReplyTo getReplyTo() {
        return replyTo;
    }

    public MessageReaction getReactions() {
        return reactions;
    }

    /**
     * The id of the answered message, or null when this message answers none.
     */
    public String getParentId() {
        return replyTo != null ? replyTo.getMessageId() : null;
    }

    @Override
    public String toString() {
        return "BaseFetchedChatMessage{" +
                "id='" + id + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", threadId='" + threadId + '\'' +
                ", messageType='" + messageType + '\'' +
                ", type='" + type + '\'' +
                ", timestamp=" + timestamp +
                ", deleted=" + deleted +
                '}';
    }
}
