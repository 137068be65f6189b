/*
 * Describes one chat thread as a sync response gives it: id, name, unread count, mute flag,
 * session id, origin, last delivered message id and latest message. Gson fills the private fields
 * from the JSON keys in the annotations. The class has no constructor or setters. getId and
 * getLastMessage return the same fields as getThreadId and getMessage. equals, hashCode and
 * toString go through all eight fields in declaration order, in the form of a Kotlin data class.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class ThreadResponse {
    @SerializedName("id")
    private String threadId;
    @SerializedName("name")
    private String threadName;
    @SerializedName("unread")
    private int unreadCount;
    @SerializedName("muted")
    private boolean muted;
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("origin")
    private String origin;
    @SerializedName("last_delivered_msg_id")
    private String lastDeliveredMsgId;
    @SerializedName("message")
    private BaseFetchedChatMessage message;

    // The names the chat sync (ChatManager.processThreadSession) reads.

    public final String getId() {
        return threadId;
    }

    public final BaseFetchedChatMessage getLastMessage() {
        return message;
    }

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


    /**
     * Intrinsics.areEqual counts two nulls as equal and otherwise calls equals, so the object
     * fields are compared with nulls allowed. unreadCount and muted are compared directly. Whether
     * two messages match depends on BaseFetchedChatMessage's own equals.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ThreadResponse)) return false;
        var that = (ThreadResponse) other;
        if (!Intrinsics.areEqual(this.threadId, that.threadId))
            return false;
        if (!Intrinsics.areEqual(this.threadName, that.threadName))
            return false;
        if (this.unreadCount != that.unreadCount)
            return false;
        if (this.muted != that.muted)
            return false;
        if (!Intrinsics.areEqual(this.sessionId, that.sessionId))
            return false;
        if (!Intrinsics.areEqual(this.origin, that.origin))
            return false;
        if (!Intrinsics.areEqual(this.lastDeliveredMsgId, that.lastDeliveredMsgId))
            return false;
        if (!Intrinsics.areEqual(this.message, that.message))
            return false;
        return true;
    }

    /**
     * Folds each field's hash with the multiplier 31 in the same order equals checks them, so
     * objects that are equal hash alike. muted adds 1 or 0, and a null message adds 0.
     */
    @Override
    public int hashCode() {
        int __result = 0;
        __result = 31 * __result + this.threadId.hashCode();
        __result = 31 * __result + this.threadName.hashCode();
        __result = 31 * __result + Integer.hashCode(this.unreadCount);
        __result = 31 * __result + (this.muted ? 1 : 0);
        __result = 31 * __result + this.sessionId.hashCode();
        __result = 31 * __result + this.origin.hashCode();
        __result = 31 * __result + this.lastDeliveredMsgId.hashCode();
        __result = 31 * __result + (this.message == null ? 0 : this.message.hashCode());
        return __result;
    }

    /**
     * The labels are the JSON key names (id, name, unread) rather than the field names.
     */
    @Override
    public String toString() {
        return "ThreadResponse(id="
+ this.threadId +", name=" + this.threadName +", "
    + "unread=" + this.unreadCount +", muted=" + this.muted +", sessionId=" + this.sessionId +", "
    + "origin=" + this.origin +", lastDeliveredMsgId=" + this.lastDeliveredMsgId +", "
    + "message=" + this.message +")";
    }
}
