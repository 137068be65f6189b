package com.zenvavan.glocomgo.pw.events;

/**
 * The pinned messages of a chat were cleared; carries the chat's session id.
 */
public class PinnedMessagesClearedEvent extends SessionIdEvent {
}
