/*
 * Adds no fields, so only the shared PwResponse status fields are read.
 */
package com.zenvavan.glocomgo.pw.model;

public final class PinReorderChatSessionResponse extends PwResponse {
}
