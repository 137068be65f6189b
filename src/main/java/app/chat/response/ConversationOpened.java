/*
 * ConversationState that holds a conversation number, and its constructor rejects a null number
 * through Kotlin's parameter null check.
 */
package app.chat.response;

import kotlin.jvm.internal.Intrinsics;

public final class ConversationOpened implements ConversationState {

    private final String number;

    public ConversationOpened(String number) {
        Intrinsics.checkNotNullParameter(number, "number");
        this.number = number;
    }

    public final String getNumber() {
        return this.number;
    }
}
