package com.zenvavan.glocomgo.roomdb

/**
 * A pending fetch of a chat's (or thread's) history, a row of fetch_job. direction 1 fetches
 * back from fromMsgUid, 2 forward; toMsgUid, when set, ends the fetch.
 */
class FetchJob(
    var id: Long,
    var sessionId: String?,
    var threadId: String?,
    var direction: Int,
    var fromMsgUid: String?
) {
    var toMsgUid: String? = null

    constructor(sessionId: String?, threadId: String?, direction: Int, fromMsgUid: String?) :
        this(0, sessionId, threadId, direction, fromMsgUid)

    constructor(sessionId: String?, threadId: String?, direction: Int, fromMsgUid: String?, toMsgUid: String?) :
        this(0, sessionId, threadId, direction, fromMsgUid) {
        this.toMsgUid = toMsgUid
    }

    /** The fetch direction, as the fetch command's action. */
    fun getAction(): Int = direction

    fun getFromMessageId(): String? = fromMsgUid

    fun setFromMessageId(fromMessageId: String?) {
        fromMsgUid = fromMessageId
    }

    fun getUntilMessageId(): String? = toMsgUid

    override fun toString(): String {
        return "FetchJob(id=$id, sessionId='$sessionId', threadId='$threadId', direction=$direction, fromMsgUid='$fromMsgUid', toMsgUid='$toMsgUid')"
    }

    companion object
}
