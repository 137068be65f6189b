/*
 * Carries one attachment's metadata. For type 2 it turns the JSON in content into a
 * FileUploadResponse the first time parsedContent is read, then caches it.
 */
package app.sms

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.FileUploadResponse

class Attachment(
    val attachmentId: Int,
    val type: Int,
    var content: String,
    val width: Int,
    val height: Int,
    val localFilePath: String,
    val contentType: String,
    val fileName: String,
    val size: Long
) {
    var uploadProgress: Int = 0

    var parsedContent: FileUploadResponse? = null
        get() {
            // Null means not parsed yet, so a non-type-2 attachment or a failed parse runs
            // parseContent again on every read. A cached result ignores later changes to content.
            if (field == null) {
                parseContent()
            }
            return field
        }
        private set

    // Only type 2 attachments hold a JSON upload response in their content.
    private fun parseContent() {
        if (type == 2) {
            parsedContent = try {
                App.getInstance().jsonMapper.fromJson(content, FileUploadResponse::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    companion object
}
