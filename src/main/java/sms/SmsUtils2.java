/*
 * Declares SMS helpers for setup, launching a contact picker, importing from an intent into a
 * conversation, and normalizing or looking up numbers.
 */
package sms;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.chat.response.ConversationOpened;
import app.chat.response.ConversationState;

import com.zenvavan.glocomgo.roomdb.Extension;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

public interface SmsUtils2 {
    void initialize(@NonNull Context context);

    void launchPicker(@NonNull Fragment fragment, int requestCode);

    /**
     * Suspending: the ConversationState arrives through the continuation or as the Object result.
     */
    @Nullable
    Object importFromIntent(@NonNull Context context, @NonNull FragmentManager fragmentManager, @NonNull CoroutineScope coroutineScope, @NonNull Intent intent, @NonNull Continuation<? super ConversationState> continuation);

    /**
     * Accepts a null state and may itself return null.
     */
    @Nullable
    ConversationOpened createOpened(@Nullable ConversationState conversationState, @NonNull Fragment fragment);

    @NonNull
    List<Extension> getExtensionsForNumber(@Nullable String number);

    /**
     * Accepts null but must return a non-null string, unlike formatNumber, which returns null for
     * an invalid number.
     */
    @NonNull
    String normalizeNumber(@Nullable String number);

    /** The number in international form, or null when it is no valid number to send an SMS to. */
    @Nullable
    String formatNumber(@Nullable String number);
}
