/*
 * Looks up data by phone number from two places. The conversation comes from SmsRepository through
 * a Kotlin suspend call, and the extensions come from SmsUtils2.
 */
package app.sms2;

import app.mms.SmsConversation;
import app.mms.SmsRepository;

import com.zenvavan.glocomgo.roomdb.Extension;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import sms.SmsUtils2;

import kotlin.coroutines.Continuation;

public final class SmsConversationRepository implements SmsConversationSource {

    private final SmsRepository smsConversationDao;

    private final SmsUtils2 smsUtils;

    public SmsConversationRepository(SmsRepository smsConversationDao, SmsUtils2 smsUtils) {
        Intrinsics.checkNotNullParameter(smsConversationDao, "smsConversationDao");
        Intrinsics.checkNotNullParameter(smsUtils, "smsUtils");
        this.smsConversationDao = smsConversationDao;
        this.smsUtils = smsUtils;
    }

    @Override
    public Object findConversation(String number, Continuation<? super SmsConversation> continuation) {
        return this.smsConversationDao.fetchConversation(number, continuation);
    }

    @Override
    public List<Extension> getMessagesByNumber(String number) {
        // A null number fails here before SmsUtils2 is called.
        Intrinsics.checkNotNullParameter(number, "number");
        return smsUtils.getExtensionsForNumber(number);
    }

}
