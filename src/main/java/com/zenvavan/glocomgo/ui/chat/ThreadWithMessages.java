/*
 * Pairs one thread with its fetched messages and the ids of messages deleted from it, as one
 * element that Gson reads from a sync response. getDeletedMessageIds and getDeletedThreadMessages
 * return the same list. equals, hashCode and toString cover all three fields in data-class form.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ThreadWithMessages {
    @SerializedName("thread")
    private ThreadResponse thread;
    @SerializedName("messages")
    private List<BaseFetchedChatMessage> messages;
    @SerializedName("deleted_thread_messages")
    private List<String> deletedThreadMessages;


    public final List<String> getDeletedThreadMessages() {
        return deletedThreadMessages;
    }

    public final List<BaseFetchedChatMessage> getMessages() {
        return messages;
    }

    public final ThreadResponse getThread() {
        return thread;
    }


    /**
     * The thread is compared through ThreadResponse.equals and the lists through List.equals, so
     * the messages must match element by element in the same order.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ThreadWithMessages)) return false;
        var that = (ThreadWithMessages) other;
        if (!Intrinsics.areEqual(this.thread, that.thread)) return false;
        if (!Intrinsics.areEqual(this.messages, that.messages)) return false;
        if (!Intrinsics.areEqual(this.deletedThreadMessages, that.deletedThreadMessages)) return false;
        return true;
    }

    /**
     * Starts from the thread's hash and folds in both lists with the multiplier 31; a null list
     * adds 0.
     */
    @Override
    public int hashCode() {
        var __result = this.thread.hashCode();
        __result = 31 * __result + (this.messages == null ? 0 : this.messages.hashCode());
        __result = 31 * __result + (this.deletedThreadMessages == null ? 0 : this.deletedThreadMessages.hashCode());
        return __result;
    }

    @Override
    public String toString() {
        return "ThreadWithMessages(thread=" +
            this.thread + ", messages=" + this.messages + ", deletedThreadMessages=" +
            this.deletedThreadMessages +
            ")";
    }

    /** The messages deleted from the thread, as the sync-file import reads them. */
    public final List<String> getDeletedMessageIds() {
        return deletedThreadMessages;
    }
}
