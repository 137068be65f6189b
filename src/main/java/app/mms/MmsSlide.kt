package app.mms

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.FileUploadResponse

/**
 * One part of an MMS, a row of mms_slide tied to its message by msgUid. Type 1 holds text in
 * content, type 2 a file whose upload response is stored as JSON in content.
 */
data class MmsSlide(
    val msgUid: String,
    val type: Int,
    var content: String,
    var fileTransferStatus: Int,
    val isDeleted: Int,
    var localFilePath: String,
    var contentType: String,
    var fileName: String,
    var fileSize: Long
) {
    var id: Int = 0

    /**
     * The file described by content, or null for a text slide or unreadable content.
     */
    val file: FileUploadResponse?
        get() = if (type != 2) null else try {
            App.getInstance().jsonMapper.fromJson(content, FileUploadResponse::class.java)
        } catch (e: Exception) {
            null
        }

    companion object
}
