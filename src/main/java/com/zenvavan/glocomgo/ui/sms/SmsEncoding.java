/*
 * Names three SMS character encodings: GSM_7BIT, GSM_7BIT_EX and UTF_16.
 */
package com.zenvavan.glocomgo.ui.sms;

public enum SmsEncoding {
    GSM_7BIT,
    GSM_7BIT_EX,
    UTF_16;
}
