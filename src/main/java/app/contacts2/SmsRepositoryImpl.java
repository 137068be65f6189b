/*
 * Implements SmsRepository by passing each call straight through: loading a conversation goes to
 * SmsManager2, and every other operation goes to SmsUtils2.
 */
package app.contacts2;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kotlinx.coroutines.CoroutineScope;

import sms.SmsManager2;
import sms.SmsUtils2;

import app.chat.response.ConversationOpened;
import app.chat.response.ConversationState;

import kotlin.coroutines.Continuation;

public final class SmsRepositoryImpl implements SmsRepository {

    private final SmsUtils2 smsUtils;
    private final SmsManager2 smsManager;

    /**
     * Both helpers are fixed at construction and shared by every call.
     */
    public SmsRepositoryImpl(SmsUtils2 smsUtils, SmsManager2 smsManager) {
        this.smsUtils = smsUtils;
        this.smsManager = smsManager;
    }

    @Override
    public ConversationOpened createConversation(ConversationState createSmsConversationResponse, Fragment fragment) {
        return smsUtils.createOpened(createSmsConversationResponse, fragment);
    }

    @Override
    public String formatNumber(String number) {
        return smsUtils.formatNumber(number);
    }

    @Override
    public void initSms(Context context) {
        smsUtils.initialize(context);
    }

    @Override
    public Object handleIntent(Context context, FragmentManager fragmentManager, CoroutineScope scope, Intent intent, Continuation<? super ConversationState> continuation) {
        // Returns whatever SmsUtils2 returns, which under the suspend convention may be the
        // suspension marker rather than the ConversationState.
        return smsUtils.importFromIntent(context, fragmentManager, scope, intent, continuation);
    }

    @Override
    public Object loadConversation(String number, Continuation<? super ConversationState> continuation) {
        // The continuation is passed through unchanged, so SmsManager2 delivers the result to the
        // original caller.
        return smsManager.loadConversation(number, continuation);
    }
}
