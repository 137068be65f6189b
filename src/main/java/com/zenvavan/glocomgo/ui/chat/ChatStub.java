/*
 * Declares an empty final class with no fields or methods.
 */
package com.zenvavan.glocomgo.ui.chat;

public final class ChatStub {
}
