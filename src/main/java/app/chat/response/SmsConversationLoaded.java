/*
 * ConversationState that wraps an SmsConversation. The constructor rejects null and the field is
 * final, so getSmsConversation never returns null.
 */
package app.chat.response;

import app.mms.SmsConversation;
import kotlin.jvm.internal.Intrinsics;

public final class SmsConversationLoaded implements ConversationState {

    private final SmsConversation smsConversation;

    public SmsConversationLoaded(SmsConversation smsConversation) {
        Intrinsics.checkNotNullParameter(smsConversation, "smsConversation");
        this.smsConversation = smsConversation;
    }

    public final SmsConversation getSmsConversation() {
        return this.smsConversation;
    }

}
