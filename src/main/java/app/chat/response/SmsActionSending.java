package app.chat.response;

/**
 * Stateless singleton SmsActionState; the private constructor leaves INSTANCE as its only value.
 */
public final class SmsActionSending implements SmsActionState {
    public static final SmsActionSending INSTANCE = new SmsActionSending();

    private SmsActionSending() {
    }
}
