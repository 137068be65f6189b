package com.zenvavan.glocomgo.pw.events;

/**
 * A chat flagged on the server (marked as unread); carries its session id.
 */
public class ChatFlagEvent extends SessionIdEvent {
}
