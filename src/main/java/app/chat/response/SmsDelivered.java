/*
 * SmsActionState that stores a non-null SendSmsResponse; the field has no getter, so nothing here
 * reads it back.
 */
package app.chat.response;

import kotlin.jvm.internal.Intrinsics;

public final class SmsDelivered implements SmsActionState {

    private final SendSmsResponse sendSmsResponse;

    public SmsDelivered(SendSmsResponse sendSmsResponse) {
        Intrinsics.checkNotNullParameter(sendSmsResponse, "sendSmsResponse");
        this.sendSmsResponse = sendSmsResponse;
    }

}
