package org.pjsip.utils;

/**
 * Thrown by the natives of org.pjsip.Pjsua when a pjsua call fails. The code is the pj_status_t that
 * pjsua returned (for example 70013 PJ_EINVALIDOP, 171140 PJSIP_ESESSIONTERMINATED).
 */
public class PjSipException extends JniException {
    private final int code;

    public PjSipException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
