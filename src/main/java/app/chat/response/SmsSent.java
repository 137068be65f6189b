package app.chat.response;

import kotlin.jvm.internal.Intrinsics;

/**
 * SmsActionState that keeps a non-null SendSmsResponse; the field has no getter, so nothing here
 * reads it back.
 */
public final class SmsSent implements SmsActionState {

    private final SendSmsResponse sendSmsResponse;

    public SmsSent(SendSmsResponse sendSmsResponse) {
        Intrinsics.checkNotNullParameter(sendSmsResponse, "sendSmsResponse");
        this.sendSmsResponse = sendSmsResponse;
    }

}
