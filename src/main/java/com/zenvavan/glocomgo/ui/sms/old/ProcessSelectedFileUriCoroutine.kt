/*
 * Copies a picked file locally, then hands both URIs to the selection handler on the main thread.
 */
package com.zenvavan.glocomgo.ui.sms.old

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun processSelectedFileUriCoroutine(activity: SmsActivityOld, mediaUri: Uri, fileName: String?) {
    // localUri is null when the copy returns null.
    val localUri = SmsActivityOld.copyUriToLocalFileStatic(activity, mediaUri)?.first

    withContext(Dispatchers.Main) {
        SmsActivityOld.handleFileSelection(activity, localUri, mediaUri, fileName)
    }
}
