/*
 * Holds one message row together with the optional columns of its slide, and exposes them under
 * the shorter names the conversation screen reads. The slide's JSON content is parsed into a
 * FileUploadResponse only when slideContact is read. The three slide-type checks fall back to that
 * parsed value when the stored content type does not settle the question. equals and hashCode
 * cover exactly the eighteen constructor values, so the mutable label fields and the parsed cache
 * never affect equality. toSmsMessage turns the row back into an SmsMessage.
 */
package com.zenvavan.glocomgo.ui.sms.old

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.FileUploadResponse
import app.sms.SmsMessage

class SmsMessageWithSlide(
    val id: Int,
    val serverId: Int?,
    val number: String,
    val status: Int,
    val message: String,
    val sentTimestamp: Long,
    val deliveryTimestamp: Long?,
    val isRead: Boolean,
    val type: Int,

    val slideId: Int?,
    val slideType: Int?,
    val slideContent: String?,
    val slideFileTransferStatus: Int?,
    val slideIsDeleted: Int?,
    val slideLocalFilePath: String?,
    val slideContentType: String?,
    val slideFileName: String?,
    val slideFileSize: Long?
) {

    /**
     * Declared in the body rather than the constructor, so setting a label through dateText or
     * timeText leaves equals, hashCode and toString unchanged.
     */
    var pendingText: String? = null
    var pendingNote: String? = null

    // The names the view model and the conversation screen use for these columns.

    /** The day label, kept in pendingText. */
    var dateText: String?
        get() = pendingText
        set(value) {
            pendingText = value
        }

    /** The time label, kept in pendingNote. */
    var timeText: String?
        get() = pendingNote
        set(value) {
            pendingNote = value
        }

    val attachmentId: Int?
        get() = slideId
    val attachmentStatus: Int?
        get() = slideFileTransferStatus
    val localPath: String?
        get() = slideLocalFilePath
    val mimeType: String?
        get() = slideContentType

    /** 1 for a message of ours (its files go up), 0 for an incoming one (status -1). */
    val transferDirection: Int
        get() = if (status != -1) 1 else 0
    val text: String
        get() = message
    val messageType: Int
        get() = type

    /** The conversation is keyed by its number. */
    val conversationId: String
        get() = number

    /** The file of a file slide as the server describes it. */
    val serverFile: FileUploadResponse?
        get() = slideContact
    // Parsed lazily from slideContent on first access
    var slideContact: FileUploadResponse? = null
        get() {
            // While the cached value is null, every read runs loadSlideContact again. A row whose
            // slideType is not 2, or whose content fails to parse, is therefore re-checked on each
            // access. The private setter still lets loadSlideContact store its result.
            if (field == null) {
                loadSlideContact()
            }
            return field
        }
        private set

    /**
     * Only slideType 2 is parsed; for any other type the cache is left as it is. Any exception
     * from the mapper is printed and leaves the cache null.
     */
    private fun loadSlideContact() {
        if (slideType == 2) {
            slideContact = try {
                App.getInstance().jsonMapper.fromJson(
                    slideContent,
                    FileUploadResponse::class.java
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    fun toSmsMessage(): SmsMessage {
        val smsMessage = SmsMessage(
            serverId,
            number,
            status,
            message,
            sentTimestamp,
            deliveryTimestamp,
            isRead,
            type
        )
        // The constructor has no slot for the local row id, so the id is stored in subscriptionId
        // after construction.
        smsMessage.subscriptionId = id
        return smsMessage
    }

    /**
     * The checks are substring matches on slideContentType, so "video/mp4", "image/png" and
     * "image/gif" all count. When the type is null, empty or matches none of them, it reads
     * slideContact, which may trigger parsing. A non-empty thumbnail then counts as media,
     * whatever the file's type.
     */
    fun isMediaSlide(): Boolean {
        if (!slideContentType.isNullOrEmpty()) {
            if (slideContentType?.contains("video") == true) {
                return true
            }
            if (slideContentType?.contains("image") == true) {
                return true
            }
            if (slideContentType?.contains("gif") == true) {
                return true
            }
        }
        slideContact?.let {
            if (!it.thumbnail.isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Uses the same substring test as isMediaSlide, minus video. The fallback compares the parsed
     * file's type exactly, so "image" or "gif" match there but "image/png" does not.
     */
    fun isImageOrGifSlide(): Boolean {
        if (!slideContentType.isNullOrEmpty()) {
            if (slideContentType?.contains("image") == true) {
                return true
            }
            if (slideContentType?.contains("gif") == true) {
                return true
            }
        }
        slideContact?.let {
            if (it.type == "image") {
                return true
            }
            if (it.type == "gif") {
                return true
            }
        }
        return false
    }

    /**
     * A non-empty slideContentType without "video" still falls through to the parsed file. So a
     * row typed "application/octet-stream" whose JSON has type "video" returns true.
     */
    fun isVideoSlide(): Boolean {
        if (!slideContentType.isNullOrEmpty()) {
            if (slideContentType?.contains("video") == true) {
                return true
            }
        }
        slideContact?.let {
            if (it.type == "video") {
                return true
            }
        }
        return false
    }

    companion object {}

    /**
     * Compares every constructor value one by one. pendingText, pendingNote and the cached
     * slideContact are left out, which keeps this in step with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SmsMessageWithSlide) return false

        if (id != other.id) return false
        if (serverId != other.serverId) return false
        if (number != other.number) return false
        if (status != other.status) return false
        if (message != other.message) return false
        if (sentTimestamp != other.sentTimestamp) return false
        if (deliveryTimestamp != other.deliveryTimestamp) return false
        if (isRead != other.isRead) return false
        if (type != other.type) return false
        if (slideId != other.slideId) return false
        if (slideType != other.slideType) return false
        if (slideContent != other.slideContent) return false
        if (slideFileTransferStatus != other.slideFileTransferStatus) return false
        if (slideIsDeleted != other.slideIsDeleted) return false
        if (slideLocalFilePath != other.slideLocalFilePath) return false
        if (slideContentType != other.slideContentType) return false
        if (slideFileName != other.slideFileName) return false
        if (slideFileSize != other.slideFileSize) return false

        return true
    }

    /**
     * A 31-multiplier fold over the same eighteen values, in the same order as equals. Nulls
     * contribute 0, and isRead contributes 1 or 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (serverId?.hashCode() ?: 0)
        result = 31 * result + number.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + sentTimestamp.hashCode()
        result = 31 * result + (deliveryTimestamp?.hashCode() ?: 0)
        result = 31 * result + (if (isRead) 1 else 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (slideId?.hashCode() ?: 0)
        result = 31 * result + (slideType?.hashCode() ?: 0)
        result = 31 * result + (slideContent?.hashCode() ?: 0)
        result = 31 * result + (slideFileTransferStatus?.hashCode() ?: 0)
        result = 31 * result + (slideIsDeleted?.hashCode() ?: 0)
        result = 31 * result + (slideLocalFilePath?.hashCode() ?: 0)
        result = 31 * result + (slideContentType?.hashCode() ?: 0)
        result = 31 * result + (slideFileName?.hashCode() ?: 0)
        result = 31 * result + (slideFileSize?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every constructor value under the label SmsMessageWithSlideOld; the date and time
     * labels and the parsed file are not included.
     */
    override fun toString(): String {
        return "SmsMessageWithSlideOld(id=$id, serverId=$serverId, number=$number, status=$status, " +
                "message=$message, sentTimestamp=$sentTimestamp, deliveryTimestamp=$deliveryTimestamp, " +
                "isRead=$isRead, type=$type, slideId=$slideId, slideType=$slideType, " +
                "slideContent=$slideContent, slideFileTransferStatus=$slideFileTransferStatus, " +
                "slideIsDeleted=$slideIsDeleted, slideLocalFilePath=$slideLocalFilePath, " +
                "slideContentType=$slideContentType, slideFileName=$slideFileName, " +
                "slideFileSize=$slideFileSize)"
    }

}
