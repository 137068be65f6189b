/*
 * Holds one static method whose body is empty, so a call to it has no effect.
 */
package com.zenvavan.glocomgo.ui.chat;

public final class ChatNoOps {

    public static void doNothing() {
    }
}
