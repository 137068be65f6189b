package app.chat.thread

import app.thread.ChatThread

/**
 * Thread commands of a chat session: create, delete, mute, and send a message into a thread.
 */
interface ThreadManager {
    fun muteThread(sessionId: String, threadId: String, muted: Boolean)

    fun deleteThread(sessionId: String, threadId: String)

    /**
     * Blocks until the server accepted the thread and it is known locally; false when creation
     * failed.
     */
    fun createThread(sessionId: String, threadId: String): Boolean

    /**
     * Called once a thread is stored locally; wakes a createThread call waiting for it.
     */
    fun removeThread(thread: ChatThread)

    /** The PBX reported the thread and it is stored: the same as [removeThread]. */
    fun onThreadCreated(thread: ChatThread) = removeThread(thread)

    /**
     * Creates the thread first when threadCreated is false, then sends the message into it.
     */
    fun sendThreadMessage(
        threadCreated: Boolean,
        msgId: String,
        sessionId: String,
        msgType: String,
        body: String,
        replyMsgId: String?,
        threadId: String
    )
}
