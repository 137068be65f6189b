/*
 * Stateless singleton ConversationState; the private constructor makes INSTANCE the only value.
 */
package app.chat.response;

public final class ConversationsEmpty implements ConversationState {
    public static final ConversationsEmpty INSTANCE = new ConversationsEmpty();

    private ConversationsEmpty() {
    }
}
