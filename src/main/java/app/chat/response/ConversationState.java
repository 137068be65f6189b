package app.chat.response;

/**
 * The state of an SMS conversation as the SMS screens load, open and close it: loading, empty, loaded, opened or
 * closed. A marker type; the states carry their own data.
 */
public interface ConversationState {
}
