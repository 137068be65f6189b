package app.chat.response;

import iq.n;

public final class SmsDelivered implements SmsActionState {

    private final SendSmsResponse sendSmsResponse;

    /**
     * Keeps the send response for the delivered state; the field is final.
     */
    public SmsDelivered(SendSmsResponse sendSmsResponse) {
        n.g(sendSmsResponse, "sendSmsResponse");
        this.sendSmsResponse = sendSmsResponse;
    }

}
