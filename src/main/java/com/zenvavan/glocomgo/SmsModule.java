/*
 * Builds one SmsRepositoryImpl from the given SmsUtils2 and SmsManager2 on the first
 * getSmsViewModel call and returns it on each later call. A synchronized Kotlin lazy holds it, and
 * its provider reads the two stored fields.
 */
package com.zenvavan.glocomgo;

import sms.SmsManager2;
import sms.SmsUtils2;
import app.contacts2.SmsRepository;
import app.contacts2.SmsRepositoryImpl;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SmsModule {
    private final SmsManager2 smsManager;
    /**
     * Holds the SmsRepository that getSmsViewModel returns.
     */
    private final Lazy<SmsRepository> smsViewModel;
    private final SmsUtils2 smsUtils;

    public SmsModule(SmsUtils2 smsUtils, SmsManager2 smsManager) {
        Intrinsics.checkParameterIsNotNull(smsUtils, "smsUtils");
        Intrinsics.checkParameterIsNotNull(smsManager, "smsManager");
        this.smsUtils = smsUtils;
        this.smsManager = smsManager;
        this.smsViewModel = LazyKt.lazy(new SmsRepositoryProvider());
    }

    private final class SmsRepositoryProvider extends Lambda<SmsRepositoryImpl> implements Function0<SmsRepositoryImpl> {
        SmsRepositoryProvider() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public SmsRepositoryImpl invoke() {
            // Arguments keep the constructor's order: helpers first, manager second.
            return new SmsRepositoryImpl(SmsModule.this.smsUtils, SmsModule.this.smsManager);
        }
    }

    public final SmsRepository getSmsViewModel() {
        return this.smsViewModel.getValue();
    }
}
