/*
 * Declares what an SMS and MMS manager must offer: recording sync and read times, sending,
 * resending and saving messages with their slides, deleting messages and sessions, and applying
 * incoming events and status changes. Methods that take a Continuation and return Object follow
 * Kotlin's suspend convention, delivering their result through the continuation or as the return
 * value. DefaultImpls supplies the default for the sound flag of handleSmsReceivedEvent.
 */
package sms;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.response.ConversationState;
import app.chat.response.SmsActionState;
import app.mms.MmsSlide;
import app.mms.SmsConversation;
import app.mms.SmsMessage;

import com.zenvavan.glocomgo.api.FileUploadResponse;

import java.util.List;

import com.google.gson.JsonObject;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface SmsManager2 {
    void updateLastSync(@NonNull String actionId, long time);

    void updateLastRead(@NonNull String actionId, long time);

    void cancelSends(@NonNull List<String> action);

    void markRead(@NonNull String conversationId, @NonNull List<String> message);

    void deleteMessages(@NonNull String conversationId, @NonNull List<String> messageIds);

    /**
     * localBasePath may be null; the upload results use the same FileUploadResponse type that
     * handleSmsReceivedEvent and the save methods take.
     */
    void onUploadComplete(@NonNull SmsMessage message,
                          @Nullable String localBasePath,
                          @NonNull List<? extends FileUploadResponse> imageUploadResult);

    @Nullable
    Object saveMessage(@NonNull SmsMessage message,
                       @NonNull SmsConversation conversation,
                       @NonNull List<MmsSlide> slides,
                       @NonNull Continuation<? super Unit> continuation);

    @Nullable
    Object sendMms(@NonNull Context context,
                   @NonNull SmsMessage message,
                   @NonNull SmsConversation conversation,
                   @NonNull List<MmsSlide> slides,
                   @NonNull Continuation<? super Unit> continuation);

    /**
     * Unlike the other suspending methods, this one is declared NonNull. Its continuation carries
     * an SmsActionState, as does the slide-aware sendSms overload.
     */
    @NonNull
    Object processMmsAction(@NonNull SmsMessage message,
                            @NonNull List<MmsSlide> slides,
                            @NonNull Continuation<? super SmsActionState> continuation);

    @Nullable
    Object loadConversation(@NonNull String conversationId,
                            @NonNull Continuation<? super ConversationState> continuation);

    /**
     * This overload works from recipient numbers and plain text. Its continuation is typed Object,
     * so callers get an untyped result, unlike the message-based overload further down.
     */
    @Nullable
    Object sendSms(@NonNull List<String> numbers, @NonNull String text, @NonNull Continuation<Object> argContinuation);

    @Nullable
    Object fetchDeliveryStatus(@NonNull List<String> numbers, @NonNull Continuation<Object> argContinuation);

    void handleEvent(@NonNull JsonObject event);

    /**
     * The status is an int whose values are not defined here; updateStatus takes the same shape,
     * keyed by session id and message uid.
     */
    void updateMessageStatus(@NonNull String messageId, @NonNull String conversationId, int status);

    /**
     * Callers can leave out shouldPlaySound through DefaultImpls, which then passes true.
     */
    void handleSmsReceivedEvent(@NonNull SmsMessage message, @Nullable String localBasePath, @NonNull List<? extends FileUploadResponse> imageUploadResult, boolean shouldPlaySound);

    void clearCache();

    void execute(@NonNull Runnable command);

    // What the SMS screens, the workers and the PBX's sms_event_* events ask of the manager.

    /** Marks the incoming messages of the conversation read up to the time, here and on the PBX. */
    void updateReadTime(@NonNull String sessionId, long readTime);

    @Nullable
    Object deleteSessions(@NonNull List<String> sessionIds, @NonNull Continuation<? super Unit> continuation);

    /** Sends a stored or new message through the PBX; with slides it goes as an MMS. */
    @Nullable
    Object sendSms(@NonNull SmsMessage message, @Nullable List<MmsSlide> slides, @NonNull Continuation<? super SmsActionState> continuation);

    @Nullable
    Object resendSlides(@NonNull SmsMessage message, @NonNull SmsConversation conversation, @Nullable List<MmsSlide> slides, @NonNull Continuation<? super Unit> continuation);

    /** Resends an MMS whose file slides still have to be uploaded first. */
    @Nullable
    Object resendSlidesWithContext(@NonNull Context context, @NonNull SmsMessage message, @NonNull SmsConversation conversation, @Nullable List<MmsSlide> slides, @NonNull Continuation<? super Unit> continuation);

    /**
     * The received and sent forms differ only in whether the number is the sender or the
     * recipient; files may be null in both.
     */
    void saveReceivedSms(@NonNull SmsMessage message, @NonNull String fromNumber, @Nullable List<? extends FileUploadResponse> files);

    void saveSentSms(@NonNull SmsMessage message, @NonNull String toNumber, @Nullable List<? extends FileUploadResponse> files);

    void updateStatus(@NonNull String sessionId, @NonNull String messageUid, int status);

    void updateDelivered(@NonNull String sessionId, long timestamp);

    /**
     * Null message id lists are allowed here and in onSessionIds and onSessionMessages, so
     * implementations must handle null as well as empty lists.
     */
    void onMessagesRemoved(@NonNull String sessionId, @Nullable List<String> messageIds);

    void onSessionIds(@Nullable List<String> sessionIds);

    void onSessionMessages(@NonNull String sessionId, @Nullable List<String> messageIds);

    /**
     * Holds no state or methods; the private constructor leaves INSTANCE as the only instance.
     */
    public static final class SmsManagerFallback {
        public static final SmsManagerFallback INSTANCE = new SmsManagerFallback();

        private SmsManagerFallback() {
        }
    }

    public static final class SmsManagerDefault {
        public static final SmsManagerDefault INSTANCE = new SmsManagerDefault();

        private SmsManagerDefault() {
        }
    }

    public static final class DefaultImpls {
        /**
         * Throws when handler is not null. Otherwise bit 8 of mask marks shouldPlaySound as
         * omitted and replaces it with true. Example: mask 8 with false passed still sends true,
         * while mask 0 passes false through.
         */
        public static /* synthetic */ void handleSmsReceivedEvent(SmsManager2 smsManager, SmsMessage message, String localBasePath, List imageUploadResult, boolean shouldPlaySound, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: handleSmsReceivedEvent");
            }
            smsManager.handleSmsReceivedEvent(message, localBasePath, imageUploadResult, (mask & 8) != 0 ? true : shouldPlaySound);
        }
    }
}
