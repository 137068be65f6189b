/*
 * Passes an already resolved file selection to the activity's handler unchanged.
 */
package com.zenvavan.glocomgo.ui.sms.old

import android.net.Uri

internal suspend fun selectedFileAttachCoroutine(
    activity: SmsActivityOld,
    localUri: Uri?,
    mediaUri: Uri,
    fileName: String?
) {
    SmsActivityOld.handleFileSelection(activity, localUri, mediaUri, fileName)
}
