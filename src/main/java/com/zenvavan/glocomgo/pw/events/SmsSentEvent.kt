/*
 * Carries a sent SMS or MMS event. scheduleDelivery queues a task through SmsManager2's execute.
 * That task converts the event with getEvent and saves it with the destination number and files.
 */
package com.zenvavan.glocomgo.pw.events

import com.zenvavan.glocomgo.api.FileUploadResponse
import com.google.gson.annotations.SerializedName
import app.mms.SmsMessage
import sms.SmsManager2

class SmsSentEvent : TypedEvent {
    companion object

    @SerializedName("session_id")
    private var sessionId: String = ""
    @SerializedName("msg_uid")
    private var msgUid: String = ""
    @SerializedName("to_number")
    private var toNumber: String = ""
    @SerializedName("timestamp")
    private var timestamp: Long = 0L
    @SerializedName("message_type")
    private var messageType: String = ""
    @SerializedName("message")
    private var message: String = ""
    @SerializedName("status")
    private var status: Int = 0
    @SerializedName("files")
    private var files: List<FileUploadResponse>? = null
    @SerializedName("sender_user_id")
    private var senderUserId: String = ""

    /**
     * senderId is stored as senderUserId, which Gson maps to the sender_user_id key.
     */
    constructor(
        sessionId: String,
        msgUid: String,
        toNumber: String,
        timestamp: Long,
        messageType: String,
        message: String,
        status: Int,
        files: List<FileUploadResponse>?,
        senderId: String
    ) : super() {
        this.sessionId = sessionId
        this.msgUid = msgUid
        this.toNumber = toNumber
        this.timestamp = timestamp
        this.messageType = messageType
        this.message = message
        this.status = status
        this.files = files
        this.senderUserId = senderId
    }

    fun getEvent(): SmsMessage {
        // Only exactly "SMS" maps to 0; any other type, empty included, maps to 1.
        val mtype = if (messageType == "SMS") 0 else 1
        // The sender id fills the seventh argument and the last is 0, where SmsReceivedEvent
        // passes an empty string and 1.
        return SmsMessage(
            msgUid, sessionId, 1,
            message, timestamp, mtype, senderUserId,
            0
        )
    }

    fun scheduleDelivery(smsManager: SmsManager2) {
        smsManager.execute {
            // getEvent runs when the queued task runs, not when scheduleDelivery is called.
            smsManager.saveSentSms(getEvent(), toNumber, files)
        }
    }
}
