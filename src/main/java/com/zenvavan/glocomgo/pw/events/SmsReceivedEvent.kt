/*
 * Carries an incoming SMS or MMS event and hands it to SmsManager2 for storage. scheduleDelivery
 * queues a task through the manager's execute. That task converts the event with getEvent and
 * saves it with the sender number and any attached files. equals and hashCode cover all seven
 * fields.
 */
package com.zenvavan.glocomgo.pw.events

import com.zenvavan.glocomgo.api.FileUploadResponse
import com.google.gson.annotations.SerializedName
import app.mms.SmsMessage
import sms.SmsManager2

class SmsReceivedEvent : TypedEvent {

    @SerializedName("uid")
    private var uid: String = ""
    @SerializedName("session_id")
    private var sessionId: String= ""
    @SerializedName("from_number")
    private var fromNumber: String = ""
    @SerializedName("timestamp")
    private var timestamp: Long = 0L
    @SerializedName("message_type")
    private var messageType: String = ""
    @SerializedName("message")
    private var message: String = ""
    @SerializedName("files")
    private var files: List<FileUploadResponse>? = null

    companion object {
    }

    constructor(
        uid: String,
        sessionId: String,
        fromNumber: String,
        timestamp: Long,
        messageType: String,
        message: String,
        files: List<FileUploadResponse>?
    ) {
        this.uid = uid
        this.sessionId = sessionId
        this.fromNumber = fromNumber
        this.timestamp = timestamp
        this.messageType = messageType
        this.message = message
        this.files = files
    }

    fun getEvent(): SmsMessage {
        // Case-sensitive: only exactly "SMS" gives 0; "MMS", "sms" or an empty type all give 1.
        val mtype = if (messageType == "SMS") 0 else 1
        // Differs from SmsSentEvent.getEvent in two arguments: an empty string where the sent
        // event passes the sender id, and 1 as the last value where it passes 0.
        return SmsMessage(uid, sessionId, 1, message, timestamp, mtype, "", 1)
    }

    fun scheduleDelivery(smsManager: SmsManager2) {
        smsManager.execute {
            // getEvent runs inside the queued task, not when scheduleDelivery is called.
            smsManager.saveReceivedSms(getEvent(), fromNumber, files)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SmsReceivedEvent) return false

        if (uid != other.uid) return false
        if (sessionId != other.sessionId) return false
        if (fromNumber != other.fromNumber) return false
        if (timestamp != other.timestamp) return false
        if (messageType != other.messageType) return false
        if (message != other.message) return false
        // files compares by List equality, element by element, and two null lists are equal.
        if (files != other.files) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + fromNumber.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + messageType.hashCode()
        result = 31 * result + message.hashCode()
        // A null files list adds 0, in line with equals treating two nulls as equal.
        result = 31 * result + (files?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SmsReceivedEvent(uid=$uid, sessionId=$sessionId, fromNumber=$fromNumber, timestamp=$timestamp, messageType=$messageType, message=$message, files=$files)"
    }
}
