package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.pw.events.MessagePinnedEvent;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;

import java.util.List;

/**
 * One chat session from a session list. The key "message" holds only the last message. Deleted
 * messages, threads and thread messages arrive as id lists.
 */
public class SessionResponse {

    @pn.c_2("id")
    private String id;

    @pn.c_2("type")
    private String type;

    @pn.c_2("unread")
    private int unread;

    @pn.c_2("message")
    private BaseFetchedChatMessage lastMessage;

    @pn.c_2("remote")
    private String remote;

    @pn.c_2("group")
    private GroupResponse group;

    @pn.c_2("last_delivered_msg_id")
    private String lastDeliveredMsgId;

    @pn.c_2("pinned_timestamp")
    private long pinnedTimestamp;

    @pn.c_2("pinned_message")
    private MessagePinnedEvent pinnedMessageEvent;

    @pn.c_2("marked_unread")
    private boolean markedUnread;

    @pn.c_2("deleted_messages")
    private List<String> deletedMessages;

    /**
     * Threads here are ThreadResponse entries. The message-carrying variant uses
     * ThreadWithMessages.
     */
    @pn.c_2("threads")
    private List<ThreadResponse> threads;

    @pn.c_2("deleted_threads")
    private List<String> deletedThreads;

    @pn.c_2("deleted_thread_messages")
    private List<String> deletedThreadMessages;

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
}
