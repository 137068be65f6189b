/*
 * Holds an SmsRepository and an SmsUtils2, and creates one SmsConversationRepository from them on
 * the first getRepository() call. Later calls return that same instance, so the constructor only
 * stores its dependencies.
 */
package app.sms2;

import app.mms.SmsRepository;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import sms.SmsUtils2;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SmsSharedNumberBottomSheetContainer {

    private final SmsRepository smsConversationDao;
    private final SmsUtils2 smsUtils;
    private final Lazy repository;

    public SmsSharedNumberBottomSheetContainer(SmsRepository smsConversationDao, SmsUtils2 smsUtils) {
        Intrinsics.checkNotNullParameter(smsConversationDao, "smsConversationDao");
        Intrinsics.checkNotNullParameter(smsUtils, "smsUtils");

        this.smsConversationDao = smsConversationDao;
        this.smsUtils = smsUtils;

        final class RepositoryInitializer extends Lambda<SmsConversationRepository>
                implements Function0<SmsConversationRepository> {
            RepositoryInitializer() {
                super(0);
            }

            @Override
            public final SmsConversationRepository invoke() {
                // Reads the final fields captured at construction, so the repository gets exactly
                // the dependencies this container was given.
                return new SmsConversationRepository(smsConversationDao, smsUtils);
            }
        }
        // Kotlin's lazy() defaults to synchronized mode, so concurrent first calls still build
        // only one repository.
        this.repository = LazyKt.lazy(new RepositoryInitializer());

    }

    public final SmsConversationSource getRepository() {
        // The cast holds because the initializer only returns SmsConversationRepository, which
        // implements SmsConversationSource.
        return (SmsConversationSource) repository.getValue();
    }

}
