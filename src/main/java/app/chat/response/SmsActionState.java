package app.chat.response;

/**
 * The state of sending an SMS or MMS: idle, sending, sent, delivered or failed. A marker type; the states carry
 * their own data.
 */
public interface SmsActionState {
}
