package com.zenvavan.glocomgo.ui.sms

import android.net.Uri

/**
 * A file picked for an MMS, as the selected-files strip shows it. Both conversation screens' picked
 * files (SmsPickedFile of the new and of the old schema) are one.
 */
interface PickedFile {
    val uri: Uri
    val fileName: String?

    /** The part of the MIME type before the "/", such as "image". */
    val primaryMimeType: String
}
