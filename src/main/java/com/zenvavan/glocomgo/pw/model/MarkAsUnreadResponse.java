package com.zenvavan.glocomgo.pw.model;

/**
 * Adds no fields, so only the shared PwResponse status fields are read.
 */
public final class MarkAsUnreadResponse extends PwResponse {
}
