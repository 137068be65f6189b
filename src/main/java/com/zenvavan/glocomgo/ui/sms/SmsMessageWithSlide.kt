/*
 * Maps a joined message-and-slide row to the message plus its first attachment, and converts it
 * back to an SmsMessage. For type 2 slides, the slide's JSON content is parsed into an upload
 * description the first time sender is read. The hasMedia, isImage and isVideo checks first look
 * at the slide's content type and fall back to that parsed upload.
 */
package com.zenvavan.glocomgo.ui.sms

import android.text.TextUtils
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.FileUploadResponse
import app.mms.SmsMessage

data class SmsMessageWithSlide(
    var id: Int,
    var uid: String,
    var sessionId: String,
    var status: Int,
    var message: String,
    var sentTimestamp: Long,
    var type: Int,
    var direction: Int,
    var senderUserId: String,
    var senderName: String?,
    var avatarFileName: String?,
    var slideId: Int,
    var slideType: Int?,
    var slideContent: String?,
    var slideFileTransferStatus: Int?,
    var slideIsDeleted: Int?,
    var slideLocalFilePath: String?,
    var slideContentType: String?,
    var slideFileName: String?,
    var slideFileSize: Long?
) {
    var localFilePath: String? = null
    var remotePath: String? = null

    /** The day label the view model stored in localFilePath, which the date headers show. */
    val sentDay: String?
        get() = localFilePath

    private var senderUser: FileUploadResponse? = null
    /**
     * While the cached value is null, each read calls loadSender again, so a slide that is not
     * type 2 or fails to parse is checked again on every access.
     */
    val sender: FileUploadResponse?
        get() {
            if (senderUser == null)
                loadSender()

            return senderUser
        }

    // Slides of type 2 carry a JSON description of the uploaded file
    private fun loadSender() {
        if (slideType == 2) {
            senderUser = try {
                App.getInstance().jsonMapper.fromJson(slideContent, FileUploadResponse::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * The row id is stored in attachmentCount. Sender name, avatar and all slide fields are not
     * passed on.
     */
    fun toSmsMessage() = SmsMessage(uid, sessionId, status, message, sentTimestamp, type, senderUserId, direction).apply {
        attachmentCount = id
    }

    /**
     * A content type containing video, image or gif decides at once. Otherwise any non-empty
     * thumbnail on the parsed upload counts as media.
     */
    fun hasMedia(): Boolean {
        return when {
            !TextUtils.isEmpty(slideContentType) &&
                (slideContentType?.contains("video") == true || slideContentType?.contains("image") == true || slideContentType?.contains("gif") == true) -> true
            sender != null -> {
                !TextUtils.isEmpty(sender?.thumbnail)
            }
            else -> false
        }
    }

    fun isImage(): Boolean {
        return when {
            !TextUtils.isEmpty(slideContentType) &&
                (slideContentType?.contains("image") == true || slideContentType?.contains("gif") == true) -> true
            sender != null -> {
                sender?.type == "image" || sender?.type == "gif"
            }
            else -> false
        }
    }

    /**
     * Unlike the content-type check, the upload fallback needs an exact "video" type.
     */
    fun isVideo(): Boolean {
        return when {
            !TextUtils.isEmpty(slideContentType) && slideContentType?.contains("video") == true -> true
            sender != null -> {
                sender?.type == "video"
            }
            else -> false
        }
    }

    companion object
}
