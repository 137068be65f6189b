/*
 * Turns a thread-created event into a local ChatThread. handleCreated builds the thread, then
 * submits two separate tasks. One, on the db executor, sets the hasThread flag for threadId. The
 * other, on the worker executor, inserts the thread and then notifies the session controller's
 * thread listener. The two tasks run on different executors, so this code does not fix their
 * relative order.
 */
package com.zenvavan.glocomgo.pw.events

import com.zenvavan.glocomgo.App
import com.google.gson.annotations.SerializedName
import app.util2.Logger
import app.thread.ChatThread

class ThreadCreatedEvent : TypedEvent2 {
    companion object

    @SerializedName("session_id")
    private var sessionId: String = ""
    @SerializedName("title")
    private var title: String = ""
    @SerializedName("timestamp")
    private var timestamp: Long = 0
    @SerializedName("thread_id")
    private var threadId: String = ""
    @SerializedName("origin")
    private var origin: String = ""
    /**
     * The JSON id key; read only by equals and hashCode, which compare all six fields.
     */
    @SerializedName("id")
    private var uid: String = ""

    constructor(
        sessionId: String,
        title: String,
        timestamp: Long,
        threadId: String,
        origin: String,
        uid: String
    ) : super() {
        this.sessionId = sessionId
        this.title = title
        this.timestamp = timestamp
        this.threadId = threadId
        this.origin = origin
        this.uid = uid
    }

    /**
     * Leaves out origin and uid, so two events that differ only there log the same text.
     */
    override fun toString(): String {
        return "ThreadCreatedEvent(sessionId='$sessionId', title='$title', timestamp=$timestamp, threadId='$threadId')"
    }


    fun handleCreated() {
        Logger.log("ThreadCreatedEvent", "threadCreatedEvent: $this")
        // A thread starts muted when its origin is not the current profile's user id. It starts
        // with zero unread and with no last, draft, reply or delivered message ids.
        val thread = ChatThread(
            id = threadId,
            name = title,
            unread = 0,
            muted = origin != App.getInstance().profile.userId,
            sessionId = sessionId,
            origin = origin,
            lastMsgId = null,
            draftMsg = null,
            draftMsgType = null,
            replyMsgDraftUid = null,
            lastDeliveredMsgId = null
        )
        App.getInstance().executorProvider.dbExecutor().execute {
            App.getInstance().roomDatabase.messageDao.setHasThread(true, threadId)
        }
        App.getInstance().executorProvider.workerExecutor().execute {
            // Insert precedes onThreadCreated within the task, so the listener is called after the
            // row is written.
            App.getInstance().roomDatabase.threadDao.insert(thread)
            App.getInstance().sessionController.threadListener().onThreadCreated(thread)
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThreadCreatedEvent) return false

        if (sessionId != other.sessionId) return false
        if (title != other.title) return false
        if (timestamp != other.timestamp) return false
        if (threadId != other.threadId) return false
        if (origin != other.origin) return false
        if (uid != other.uid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sessionId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + threadId.hashCode()
        result = 31 * result + origin.hashCode()
        result = 31 * result + uid.hashCode()
        return result
    }
}
