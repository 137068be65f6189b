package app.meeting

import java.util.Locale

/**
 * A chat message of a meeting, a row of the meeting_messages table. type 0 is text, 1 a file;
 * fileState (column state) is 0 for a file not downloaded, 1 while it downloads, 2 once it is
 * saved at localFilePath.
 */
data class MeetingMessage(
    val id: Long,
    val meetingId: String,
    val createdAt: Long,
    val type: Int,
    val body: String?,
    val from: String?,
    val fromName: String?,
    val fromExtension: String?,
    val fromAvatar: String?,
    val isOutgoing: Boolean,
    val localFilePath: String?,
    val fileName: String?,
    val fileType: String?,
    val fileSize: Long,
    val fileUrl: String?,
    val fileState: Int,
    val isExternal: Boolean
) {

    /**
     * The file size in B, KB, MB or GB with one decimal, e.g. 1536 gives "1.5 KB".
     */
    fun readableFileSize(): String {
        val units = arrayOf("B", "KB", "MB", "GB")
        var size = fileSize.toDouble()
        var unit = 0
        while (size >= 1024 && unit < units.size - 1) {
            size /= 1024
            unit++
        }
        return if (unit == 0) "$fileSize B" else String.format(Locale.getDefault(), "%.1f %s", size, units[unit])
    }

    companion object {
        /**
         * The kind of file an extension names: "image", "video", "pdf" or "other"; null without
         * an extension (a text message).
         */
        fun getFileType(extension: String?): String? {
            return when (extension?.lowercase(Locale.ROOT)?.removePrefix(".")) {
                null, "" -> null
                "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic" -> "image"
                "mp4", "3gp", "mkv", "webm", "mov", "avi" -> "video"
                "pdf" -> "pdf"
                else -> "other"
            }
        }
    }
}
