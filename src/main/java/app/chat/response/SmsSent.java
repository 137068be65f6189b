package app.chat.response;

import iq.n;

public final class SmsSent implements SmsActionState {

    private final SendSmsResponse sendSmsResponse;

    /**
     * Keeps the send response for the sent state; the field is final.
     */
    public SmsSent(SendSmsResponse sendSmsResponse) {
        n.g(sendSmsResponse, "sendSmsResponse");
        this.sendSmsResponse = sendSmsResponse;
    }

}
