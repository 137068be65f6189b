/*
 * Bundles a message with its sender's extension, the message it replies to and its thread;
 * identity follows the message, so equals compares message by uid and deleted flag and hashCode
 * hashes message.uid.
 */
package com.zenvavan.glocomgo.roomdb;

import app.thread.ThreadWithRelations;

import java.util.Objects;

public class ChatMessageAndExtension {
    public ChatMessage2 message;

    public Extension extension;

    public ChatMessage2 replyMessage;

    public ThreadWithRelations thread;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatMessageAndExtension that = (ChatMessageAndExtension) o;

        return Objects.equals(message, that.message);
    }

    @Override
    public int hashCode() {
        // message must be non-null, or this throws.
        return Objects.hash(message.uid);
    }


    @Override
    public String toString() {
        return "ChatMessageAndExtension{" +
                "msg=" + message +
                ", fromExt=" + extension +
                ", replyMsg=" + replyMessage +
                ", thread=" + thread +
                '}';
    }
}
