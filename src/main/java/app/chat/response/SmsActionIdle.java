package app.chat.response;

/**
 * Stateless singleton SmsActionState; the private constructor leaves INSTANCE as its only value.
 */
public final class SmsActionIdle implements SmsActionState {
    public static final SmsActionIdle INSTANCE = new SmsActionIdle();

    private SmsActionIdle() {
    }
}
