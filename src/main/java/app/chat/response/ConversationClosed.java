/*
 * Stateless singleton ConversationState; the private constructor leaves INSTANCE as its only
 * value.
 */
package app.chat.response;

public final class ConversationClosed implements ConversationState {
    public static final ConversationClosed INSTANCE = new ConversationClosed();

    private ConversationClosed() {
    }
}
