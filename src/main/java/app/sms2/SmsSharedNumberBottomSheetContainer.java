package app.sms2;

import app.mms.SmsRepository;

import hq.Function0;

import iq.Intrinsics;
import iq.Lambda;

import sms.SmsUtils2;

import vp.Lazy;
import vp.i_2;

/**
 * Holds the dependencies that build the conversation repository.
 */
public final class SmsSharedNumberBottomSheetContainer {

    private final SmsRepository smsConversationDao;
    private final SmsUtils2 smsUtils;
    private final Lazy repository;

    public SmsSharedNumberBottomSheetContainer(SmsRepository smsConversationDao, SmsUtils2 smsUtils) {
        Intrinsics.g(smsConversationDao, "smsConversationDao");
        Intrinsics.g(smsUtils, "smsUtils");

        this.smsConversationDao = smsConversationDao;
        this.smsUtils = smsUtils;

        // Captures the constructor arguments, so the repository always uses the same dao and utils
        // as this container.
        final class RepositoryInitializer extends Lambda<SmsConversationRepository>
                implements Function0<SmsConversationRepository> {
            RepositoryInitializer() {
                super(0);
            }

            @Override
            public final SmsConversationRepository invoke() {
                return new SmsConversationRepository(smsConversationDao, smsUtils);
            }
        }
        this.repository = i_2.a(new RepositoryInitializer());

    }

    public final SmsConversationSource getRepository() {
        // Returns the Lazy's value through the SmsConversationSource interface.
        return (SmsConversationSource) repository.getValue();
    }

}
