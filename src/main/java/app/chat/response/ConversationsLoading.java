/*
 * Stateless singleton ConversationState; the private constructor leaves INSTANCE as its only
 * value.
 */
package app.chat.response;

public final class ConversationsLoading implements ConversationState {
    public static final ConversationsLoading INSTANCE = new ConversationsLoading();

    private ConversationsLoading() {
    }
}
