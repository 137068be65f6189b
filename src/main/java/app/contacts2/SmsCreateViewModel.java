/*
 * A ViewModel that forwards each call unchanged to the SmsRepository it is given, whose
 * Continuation-taking methods follow Kotlin's suspend-function convention, returning either the
 * result or the suspension marker, with the ConversationState later delivered to the continuation.
 */
package app.contacts2;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.CoroutineScope;

import app.chat.response.ConversationOpened;
import app.chat.response.ConversationState;

import kotlin.coroutines.Continuation;

public final class SmsCreateViewModel extends ViewModel {

    /**
     * Set once in the constructor; SmsCreateViewModelFactory supplies it from its SmsModule.
     */
    private final SmsRepository repository;

    public SmsCreateViewModel(SmsRepository repository) {
        super();
        this.repository = repository;
    }

    public final Object loadConversation(String number, Continuation<? super ConversationState> continuation) {
        return repository.loadConversation(number, continuation);
    }

    public final String formatNumber(String number) {
        return repository.formatNumber(number);
    }

    public final ConversationOpened createConversation(ConversationState createSmsConversationResponse, Fragment fragment) {
        return repository.createConversation(createSmsConversationResponse, fragment);
    }

    public final Object handleIntent(Context context, FragmentManager fragmentManager, CoroutineScope scope, Intent intent, Continuation<? super ConversationState> continuation) {
        return repository.handleIntent(context, fragmentManager, scope, intent, continuation);
    }

    public final void initSms(Context context) {
        repository.initSms(context);
    }
}
