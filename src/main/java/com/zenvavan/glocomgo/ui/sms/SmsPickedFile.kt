/*
 * A file picked for an SMS, with local and remote URIs and Gson key names. primaryMimeType keeps
 * the part before "/", so "image/png" gives "image", and a null type gives "".
 */
package com.zenvavan.glocomgo.ui.sms

import android.net.Uri
import com.google.gson.annotations.SerializedName

data class SmsPickedFile(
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
        get() = mimeType?.split("/")?.get(0) ?: ""

    companion object
}
