/*
 * Holds the current SMS conversation and its Extension record as two mutable fields with plain
 * getters and setters. Both start null, and nothing here synchronizes access to them.
 */
package com.zenvavan.glocomgo.ui.sms;

import app.mms.SmsConversation;

import com.zenvavan.glocomgo.roomdb.Extension;

public final class SmsSessionHolder {
    private SmsConversation smsSession;
    private Extension smsRecord;

    public final SmsConversation getSmsSession() {
        return this.smsSession;
    }

    public final void setSmsSession(SmsConversation smsSession) {
        this.smsSession = smsSession;
    }

    public final Extension getSmsRecord() {
        return this.smsRecord;
    }

    public final void setSmsRecord(Extension smsRecord) {
        this.smsRecord = smsRecord;
    }
}
