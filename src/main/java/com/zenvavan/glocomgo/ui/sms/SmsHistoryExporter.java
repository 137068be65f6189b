/*
 * Declares a suspending export of SMS history that resolves to a Uri.
 */
package com.zenvavan.glocomgo.ui.sms;

import android.net.Uri;

import kotlin.coroutines.Continuation;

public interface SmsHistoryExporter {
    Object exportHistory(Continuation<? super Uri> continuation);
}
