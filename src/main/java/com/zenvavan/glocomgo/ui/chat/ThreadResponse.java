package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;

import iq.n;
import pn.c_2;

/**
 * One thread summary as fetched, with its latest message. Equality compares all eight fields.
 */
public final class ThreadResponse {
    @c_2("id")
    private String threadId;
    @c_2("name")
    private String threadName;
    @c_2("unread")
    private int unreadCount;
    @c_2("muted")
    private boolean muted;
    @c_2("session_id")
    private String sessionId;
    @c_2("origin")
    private String origin;
    @c_2("last_delivered_msg_id")
    private String lastDeliveredMsgId;
    @c_2("message")
    private BaseFetchedChatMessage message;

    // regular getters
    public final String getThreadId() {
        return threadId;
    }

    public final String getLastDeliveredMsgId() {
        return lastDeliveredMsgId;
    }

    public final BaseFetchedChatMessage getMessage() {
        return message;
    }

    public final boolean isMuted() {
        return muted;
    }

    public final String getThreadName() {
        return threadName;
    }

    public final String getOrigin() {
        return origin;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final int getUnreadCount() {
        return unreadCount;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ThreadResponse)) return false;
        var that = (ThreadResponse) other;
        if (!n.b(this.threadId, that.threadId))
            return false;
        if (!n.b(this.threadName, that.threadName))
            return false;
        if (this.unreadCount != that.unreadCount)
            return false;
        if (this.muted != that.muted)
            return false;
        if (!n.b(this.sessionId, that.sessionId))
            return false;
        if (!n.b(this.origin, that.origin))
            return false;
        if (!n.b(this.lastDeliveredMsgId, that.lastDeliveredMsgId))
            return false;
        if (!n.b(this.message, that.message))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the same order as equals with multiplier 31, so reordering these
        // lines changes the hash values but not which objects are equal.
        int __result = 0;
        __result = 31 * __result + this.threadId.hashCode();
        __result = 31 * __result + this.threadName.hashCode();
        __result = 31 * __result + Integer.hashCode(this.unreadCount);
        // muted counts as 1 or 0, so two threads differing only in mute state get hashes differing
        // by 31^4 = 923521 times that 1, before the later fields are added.
        __result = 31 * __result + (this.muted ? 1 : 0);
        __result = 31 * __result + this.sessionId.hashCode();
        __result = 31 * __result + this.origin.hashCode();
        __result = 31 * __result + this.lastDeliveredMsgId.hashCode();
        // The message may be absent; it then contributes 0.
        __result = 31 * __result + (this.message == null ? 0 : this.message.hashCode());
        return __result;
    }

    @Override
    public String toString() {
        // Labels use the serialized keys (id, name, unread) rather than the field names.
        return "ThreadResponse(id="
+ this.threadId +", name=" + this.threadName +", "
    + "unread=" + this.unreadCount +", muted=" + this.muted +", sessionId=" + this.sessionId +", "
    + "origin=" + this.origin +", lastDeliveredMsgId=" + this.lastDeliveredMsgId +", "
    + "message=" + this.message +")";
    }
}
