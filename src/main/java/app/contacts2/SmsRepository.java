/*
 * Declares the SMS operations that SmsCreateViewModel delegates to: number formatting, setup,
 * conversation creation, and the Continuation-taking conversation loading and intent import.
 */
package app.contacts2;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kotlinx.coroutines.CoroutineScope;

import app.chat.response.ConversationOpened;
import app.chat.response.ConversationState;

import kotlin.coroutines.Continuation;

public interface SmsRepository {
    ConversationOpened createConversation(ConversationState createSmsConversationResponse, Fragment fragment);

    String formatNumber(String number);

    void initSms(Context context);

    /**
     * The Continuation parameter and Object return follow Kotlin's suspend-function calling
     * convention.
     */
    Object handleIntent(Context context, FragmentManager fragmentManager, CoroutineScope scope, Intent intent, Continuation<? super ConversationState> continuation);

    Object loadConversation(String number, Continuation<? super ConversationState> continuation);
}
