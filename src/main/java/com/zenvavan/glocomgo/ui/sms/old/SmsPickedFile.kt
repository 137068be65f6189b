/*
 * Describes a file the user picked for a message: its location in app storage, its remote
 * location, and its type, name and byte size, with a Gson name for each field. It meets the
 * PickedFile contract by deriving primaryMimeType from the part of the content type before the
 * slash.
 */
package com.zenvavan.glocomgo.ui.sms.old

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.zenvavan.glocomgo.ui.sms.PickedFile

/** The view model and the screen of the old schema name this class SmsPickedFileOld. */
typealias SmsPickedFileOld = SmsPickedFile

class SmsPickedFile(
    @SerializedName("file_local_app_storage_uri")
    var localUri: Uri,
    @SerializedName("file_remote_storage_uri")
    override var uri: Uri,
    @SerializedName("content_type")
    val mimeType: String?,
    @SerializedName("file_name")
    override val fileName: String?,
    @SerializedName("file_size")
    val fileSize: Long
) : PickedFile {
    override val primaryMimeType: String
        get() = mimeMainType

    /** The size in bytes, as the old screen names it. */
    val size: Long
        get() = fileSize


    /**
     * Takes the text before the first slash, so "image/png" gives "image". A type without a slash
     * comes back whole, and a null type gives an empty string.
     */
    val mimeMainType: String
        get() {
            val mType = mimeType
            return if (mType != null) {
                mType.split("/")[0]
            } else {
                ""
            }
        }

    companion object {}

    /**
     * Value equality over all five constructor fields, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SmsPickedFile) return false

        if (localUri != other.localUri) return false
        if (uri != other.uri) return false
        if (mimeType != other.mimeType) return false
        if (fileName != other.fileName) return false
        if (fileSize != other.fileSize) return false

        return true
    }

    override fun hashCode(): Int {
        var result = localUri.hashCode()
        result = 31 * result + uri.hashCode()
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + (fileName?.hashCode() ?: 0)
        result = 31 * result + fileSize.hashCode()
        return result
    }

    override fun toString(): String {
        return "SmsPickedFileOld(" +
                "localUri=$localUri, " +
                "uri=$uri, " +
                "mimeType=$mimeType, " +
                "fileName=$fileName, " +
                "fileSize=$fileSize)"
    }

}
