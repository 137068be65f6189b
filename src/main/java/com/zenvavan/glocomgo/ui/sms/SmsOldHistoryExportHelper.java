/*
 * Declares the suspending, Uri-returning history export that SmsHistoryExporterWrapper delegates
 * to.
 */
package com.zenvavan.glocomgo.ui.sms;

import android.net.Uri;

import kotlin.coroutines.Continuation;

public interface SmsOldHistoryExportHelper {
    Object exportHistory(Continuation<? super Uri> continuation);
}
