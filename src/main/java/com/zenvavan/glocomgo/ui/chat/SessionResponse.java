/*
 * Gson-mapped description of one chat session from the server: identity, type, unread count, one
 * fetched message, group details, pin state, flags, its threads and lists of deleted message,
 * thread and thread-message entries. Each field has a getter named after its JSON key, and several
 * also have a second getter under the name the chat sync reads; both return the same field, so a
 * list obtained through either is the same object. Missing JSON keys leave objects and lists null,
 * numbers 0 and booleans false.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.pw.events.MessagePinnedEvent;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class SessionResponse {

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("unread")
    private int unread;

    /**
     * The JSON key "message" holds a single message object, unlike the "messages" list of
     * SessionWithMessagesResponse.
     */
    @SerializedName("message")
    private BaseFetchedChatMessage lastMessage;

    /**
     * Also returned by getRecipient.
     */
    @SerializedName("remote")
    private String remote;

    @SerializedName("group")
    private GroupResponse group;

    @SerializedName("last_delivered_msg_id")
    private String lastDeliveredMsgId;

    /**
     * 0 when the key is missing, which callers cannot tell apart from a sent 0.
     */
    @SerializedName("pinned_timestamp")
    private long pinnedTimestamp;

    /**
     * "pinned_message" is read straight into a MessagePinnedEvent, so its JSON has to fit that
     * class's shape.
     */
    @SerializedName("pinned_message")
    private MessagePinnedEvent pinnedMessageEvent;

    @SerializedName("marked_unread")
    private boolean markedUnread;

    @SerializedName("deleted_messages")
    private List<String> deletedMessages;

    @SerializedName("threads")
    private List<ThreadResponse> threads;

    @SerializedName("deleted_threads")
    private List<String> deletedThreads;

    /**
     * Only this session type carries "deleted_thread_messages"; getRemovedMessageIds returns the
     * same list.
     */
    @SerializedName("deleted_thread_messages")
    private List<String> deletedThreadMessages;

    /** The id of the last message the user has seen in this session; absent when the server sends none. */
    @SerializedName("last_seen_msg_id")
    private String lastSeenMessageId;

    @SerializedName("starred")
    private boolean starred;

    @SerializedName("archived")
    private boolean archived;

    public List<String> getDeletedMessages() {
        return deletedMessages;
    }

    public List<String> getDeletedThreadMessages() {
        return deletedThreadMessages;
    }

    public List<String> getDeletedThreads() {
        return deletedThreads;
    }


    public GroupResponse getGroup() {
        return group;
    }

    public String getId() {
        return id;
    }

    public String getLastDeliveredMsgId() {
        return lastDeliveredMsgId;
    }

    public BaseFetchedChatMessage getLastMessage() {
        return lastMessage;
    }

    public MessagePinnedEvent getPinnedMessageEvent() {
        return pinnedMessageEvent;
    }

    public long getPinnedTimestamp() {
        return pinnedTimestamp;
    }

    public String getRemote() {
        return remote;
    }

    public List<ThreadResponse> getThreads() {
        return threads;
    }

    public String getType() {
        return type;
    }

    public int getUnread() {
        return unread;
    }

    public boolean isMarkedUnread() {
        return markedUnread;
    }

    @Override
    public String toString() {
        return "SessionResponse{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", unread=" + unread +
                ", lastMessage=" + lastMessage +
                ", remote='" + remote + '\'' +
                ", group=" + group +
                ", lastDeliveredMsgId='" + lastDeliveredMsgId + '\'' +
                ", pinnedTimestamp=" + pinnedTimestamp +
                ", pinnedMessageEvent=" + pinnedMessageEvent +
                ", markedUnread=" + markedUnread +
                ", deletedMessages=" + deletedMessages +
                ", threads=" + threads +
                ", deletedThreads=" + deletedThreads +
                ", deletedThreadMessages=" + deletedThreadMessages +
                '}';
    }

    // The names the chat sync (ChatManager.processSession) reads.

    public String getSessionId() {
        // Same value as getId.
        return id;
    }

    public String getRecipient() {
        return remote;
    }

    /**
     * Same int as getUnread.
     */
    public int getUnreadCount() {
        return unread;
    }

    public String getLastSeenMessageId() {
        return lastSeenMessageId;
    }

    public boolean getStarred() {
        return starred;
    }

    public boolean getArchived() {
        return archived;
    }

    /**
     * Same object as getPinnedMessageEvent.
     */
    public MessagePinnedEvent getPinnedEvent() {
        return pinnedMessageEvent;
    }

    /**
     * Same list as getDeletedMessages, not a copy.
     */
    public List<String> getDeletedMessageIds() {
        return deletedMessages;
    }

    /** The messages removed from the session's threads. */
    public List<String> getRemovedMessageIds() {
        return deletedThreadMessages;
    }

    /**
     * Same list as getDeletedThreads.
     */
    public List<String> getDeletedThreadIds() {
        return deletedThreads;
    }
}
