/*
 * Carries a status change for one SMS, identified by session id and message uid.
 */
package com.zenvavan.glocomgo.pw.events

import com.google.gson.annotations.SerializedName
import sms.SmsManager2

class SmsStatusEvent : TypedEvent {
    companion object {
    }

    @SerializedName("session_id")
    private var sessionId: String = ""
    @SerializedName("msg_uid")
    private var msgUid: String = ""
    @SerializedName("status")
    private var status: Int = 0

    constructor(
        sessionId: String,
        msgUid: String,
        status: Int
    ) : super() {
        this.sessionId = sessionId
        this.msgUid = msgUid
        this.status = status
    }

    /**
     * Hands the update to the manager's execute instead of calling updateStatus directly; the
     * three fields are read when that task runs.
     */
    fun dispatchStatus(smsManager: SmsManager2) {
        smsManager.execute {
            smsManager.updateStatus(sessionId, msgUid, status)
        }
    }
}
