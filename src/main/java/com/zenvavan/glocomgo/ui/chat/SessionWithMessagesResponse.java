/*
 * Package-private Gson mapping of one session inside a sync file, reached through
 * ChatFileSyncResponseContent's sessions list. It carries the same session keys as SessionResponse
 * except that "messages" is a list, "threads" maps to ThreadWithMessages and there is no
 * "deleted_thread_messages". Several fields have a second getter under the name the sync-file
 * import reads, and both getters return the same field object. Missing keys leave lists and
 * objects null, numbers 0 and booleans false.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.pw.events.MessagePinnedEvent;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;

import java.util.List;
import com.google.gson.annotations.SerializedName;

class SessionWithMessagesResponse {

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    /**
     * An int; a missing key gives 0.
     */
    @SerializedName("unread")
    private int unread;

    /**
     * The session's messages as sent: null when the key is missing, empty when the array is empty.
     */
    @SerializedName("messages")
    private List<BaseFetchedChatMessage> messages;

    @SerializedName("remote")
    private String remote;

    @SerializedName("group")
    private GroupResponse group;

    @SerializedName("last_delivered_msg_id")
    private String lastDeliveredMsgId;

    @SerializedName("pinned_timestamp")
    private long pinnedTimestamp;

    @SerializedName("pinned_message")
    private MessagePinnedEvent pinnedMessageEvent;

    @SerializedName("marked_unread")
    private boolean markedUnread;

    @SerializedName("deleted_messages")
    private List<String> deletedMessages;

    /**
     * ThreadWithMessages rather than ThreadResponse, so thread entries here follow that class's
     * shape.
     */
    @SerializedName("threads")
    private List<ThreadWithMessages> threads;

    @SerializedName("deleted_threads")
    private List<String> deletedThreads;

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

    public List<String> getDeletedThreads() {
        return deletedThreads;
    }


    public GroupResponse getGroup() {
        return group;
    }

    public String getId() {
        return id;
    }

    public List<BaseFetchedChatMessage> getMessages() {
        return messages;
    }

    public String getLastDeliveredMsgId() {
        return lastDeliveredMsgId;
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

    public List<ThreadWithMessages> getThreads() {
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
        return "SessionWithMessagesResponse{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", unread=" + unread +
                ", messages=" + messages +
                ", remote='" + remote + '\'' +
                ", group=" + group +
                ", lastDeliveredMsgId='" + lastDeliveredMsgId + '\'' +
                ", pinnedTimestamp=" + pinnedTimestamp +
                ", pinnedMessageEvent=" + pinnedMessageEvent +
                ", markedUnread=" + markedUnread +
                ", deletedMessages=" + deletedMessages +
                ", threads=" + threads +
                ", deletedThreads=" + deletedThreads +
                '}';
    }

    // The names the sync-file import (ChatManager.processSyncFile) reads.

    public String getSessionId() {
        // Same as getId; both return the "id" key.
        return id;
    }

    public String getRecipient() {
        return remote;
    }

    public int getUnreadCount() {
        // Same int as getUnread.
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

    public MessagePinnedEvent getPinnedEvent() {
        // Same object as getPinnedMessageEvent.
        return pinnedMessageEvent;
    }

    public List<String> getDeletedMessageIds() {
        // Same list instance as getDeletedMessages.
        return deletedMessages;
    }

    public List<String> getDeletedThreadIds() {
        // Same list instance as getDeletedThreads.
        return deletedThreads;
    }
}
