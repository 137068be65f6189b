package com.zenvavan.glocomgo.pw.events

import com.zenvavan.glocomgo.App
import com.google.gson.annotations.SerializedName
import app.util2.Logger

class ThreadDeletedEvent : TypedEvent2 {
    companion object

    @SerializedName("session_id")
    private var sessionId: String = ""
    @SerializedName("thread_id")
    private var threadId: String = ""

    constructor(
        sessionId: String,
        threadId: String
    ) : super() {
        this.sessionId = sessionId
        this.threadId = threadId
    }

    fun getThreadId(): String {
        return threadId
    }
    override fun toString(): String {
        return "ThreadDeletedEvent(sessionId='$sessionId', threadId='$threadId')"
    }

    fun handleDeleted() {
        Logger.log("ThreadDeletedEvent", "threadDeletedEvent: $this")
        // One task runs every step in this order on the db executor: the thread's last message
        // rows, the thread, the parent's hasThread flag, chat messages with threadId, then thread
        // info.
        App.getInstance().executorProvider.dbExecutor().execute {
            App.getInstance().roomDatabase.chatLastMessageDao.deleteByThread(threadId)
            App.getInstance().roomDatabase.threadDao.deleteById(threadId)
            App.getInstance().roomDatabase.messageDao.setHasThread(false, threadId)
            App.getInstance().roomDatabase.messageDao.deleteByThreadId(threadId)
            App.getInstance().roomDatabase.threadDao.deleteByThreadId(threadId)
        }
    }
}
