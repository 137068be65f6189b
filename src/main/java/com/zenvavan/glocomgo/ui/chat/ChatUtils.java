/*
 * Declares a final class with no members, so it holds no behaviour.
 */
package com.zenvavan.glocomgo.ui.chat;

public final class ChatUtils {
}
