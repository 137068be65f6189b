package app.chat.response;

/**
 * Stateless singleton SmsActionState; the private constructor leaves INSTANCE as its only value.
 */
public final class SmsActionFailed implements SmsActionState {
    public static final SmsActionFailed INSTANCE = new SmsActionFailed();

    private SmsActionFailed() {
    }
}
