/*
 * Adapts an SmsOldHistoryExportHelper to the SmsHistoryExporter interface. It forwards
 * exportHistory and its continuation unchanged, so the helper's result or suspension marker passes
 * straight through.
 */
package com.zenvavan.glocomgo.ui.sms;

import android.net.Uri;

import kotlin.coroutines.Continuation;

public final class SmsHistoryExporterWrapper implements SmsHistoryExporter {
    private final SmsOldHistoryExportHelper helper;

    @Override
    public Object exportHistory(Continuation<? super Uri> $completion) {
        return this.helper.exportHistory($completion);
    }

    public SmsHistoryExporterWrapper(SmsOldHistoryExportHelper helper) {
        super();
        this.helper = helper;
    }
}
