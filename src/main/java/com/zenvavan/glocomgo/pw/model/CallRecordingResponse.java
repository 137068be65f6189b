package com.zenvavan.glocomgo.pw.model;

/**
 * Model class for call recording response.
 */
public final class CallRecordingResponse extends PwResponse {
}
