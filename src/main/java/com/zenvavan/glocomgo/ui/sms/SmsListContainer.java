/*
 * Holds the export helper and builds the SmsHistoryExporter from it lazily. The first
 * getHistoryExporter call runs ExporterInitializer, which wraps the helper in
 * SmsHistoryExporterWrapper, and later calls return that same instance. Kotlin's default lazy mode
 * is synchronized, so first calls that overlap still create one wrapper.
 */
package com.zenvavan.glocomgo.ui.sms;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class SmsListContainer {
    private final SmsOldHistoryExportHelper exportHelper;
    private final Lazy historyExporter$delegate;

    public final SmsHistoryExporter getHistoryExporter() {
        return (SmsHistoryExporter)this.historyExporter$delegate.getValue();
    }

    public final SmsOldHistoryExportHelper getExportHelper() {
        return this.exportHelper;
    }

    public SmsListContainer(SmsOldHistoryExportHelper smsOldHistoryExportHelper) {
        super();
        this.exportHelper = smsOldHistoryExportHelper;
        // The delegate is created after exportHelper is assigned, so the initializer always sees
        // the helper.
        this.historyExporter$delegate = LazyKt.lazy(new SmsListContainer.ExporterInitializer());
    }

    // Creates the exporter on first access.
    private final class ExporterInitializer implements Function0<SmsHistoryExporterWrapper> {
        @Override
        public final SmsHistoryExporterWrapper invoke() {
            return new SmsHistoryExporterWrapper(SmsListContainer.this.getExportHelper());
        }
    }
}
