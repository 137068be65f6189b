/*
 * Applies a thread mute change: handleMuted submits a task to the db executor instead of writing
 * inline. That task writes the received muted flag for threadId.
 */
package com.zenvavan.glocomgo.pw.events

import com.zenvavan.glocomgo.App
import com.google.gson.annotations.SerializedName

class ThreadMutedEvent : TypedEvent2 {
    companion object

    @SerializedName("session_id")
    private var sessionId: String = ""

    @SerializedName("muted")
    private var muted: Boolean = false

    @SerializedName("thread_id")
    private var threadId: String = ""

    constructor(
        sessionId: String,
        muted: Boolean,
        threadId: String
    ) : super() {
        this.sessionId = sessionId
        this.muted = muted
        this.threadId = threadId
    }

    fun handleMuted() {
        App.getInstance().executorProvider.dbExecutor().execute {
            App.getInstance().roomDatabase.threadDao.setMuted(threadId, muted)
        }
    }
}
