package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.pw.events.MessagePinnedEvent;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;

import java.util.List;

/**
 * Package-private counterpart of SessionResponse. It carries the full "messages" list instead of
 * only the last message, and threads with their messages. It has no deleted thread message list.
 */
class SessionWithMessagesResponse {

    @pn.c_2("id")
    private String id;

    @pn.c_2("type")
    private String type;

    @pn.c_2("unread")
    private int unread;

    @pn.c_2("messages")
    private List<BaseFetchedChatMessage> messages;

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
     * Each thread entry carries its own messages, unlike the ThreadResponse list in
     * SessionResponse.
     */
    @pn.c_2("threads")
    private List<ThreadWithMessages> threads;

    @pn.c_2("deleted_threads")
    private List<String> deletedThreads;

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
}
