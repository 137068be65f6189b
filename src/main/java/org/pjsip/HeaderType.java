/*
 * Maps SIP header kinds to consecutive int codes 0 through 44, and getName turns a code back into
 * its constant name through EnumEquivalentType. The codes follow the alphabetical order of the
 * header names, with the _UNIMP-suffixed entries mixed into that order rather than grouped. For
 * example, PJSIP_H_CONTACT is 9 because nine names, ACCEPT through CALL_INFO, come before it.
 */
package org.pjsip;

import org.pjsip.utils.EnumEquivalentType;

public class HeaderType {

    /**
     * Codes are positions with no gaps, so inserting a constant mid-list would shift every later
     * code, and any stored or exchanged value would then point to a different header.
     */
    public static final int PJSIP_H_ACCEPT = 0;
    public static final int PJSIP_H_ACCEPT_ENCODING_UNIMP = 1;
    public static final int PJSIP_H_ACCEPT_LANGUAGE_UNIMP = 2;
    public static final int PJSIP_H_ALERT_INFO_UNIMP = 3;
    public static final int PJSIP_H_ALLOW = 4;
    public static final int PJSIP_H_AUTHENTICATION_INFO_UNIMP = 5;
    public static final int PJSIP_H_AUTHORIZATION = 6;
    public static final int PJSIP_H_CALL_ID = 7;
    public static final int PJSIP_H_CALL_INFO_UNIMP = 8;
    public static final int PJSIP_H_CONTACT = 9;
    public static final int PJSIP_H_CONTENT_DISPOSITION_UNIMP = 10;
    public static final int PJSIP_H_CONTENT_ENCODING_UNIMP = 11;
    public static final int PJSIP_H_CONTENT_LANGUAGE_UNIMP = 12;
    public static final int PJSIP_H_CONTENT_LENGTH = 13;
    public static final int PJSIP_H_CONTENT_TYPE = 14;
    public static final int PJSIP_H_CSEQ = 15;
    public static final int PJSIP_H_DATE_UNIMP = 16;
    public static final int PJSIP_H_ERROR_INFO_UNIMP = 17;
    public static final int PJSIP_H_EXPIRES = 18;
    public static final int PJSIP_H_FROM = 19;
    public static final int PJSIP_H_IN_REPLY_TO_UNIMP = 20;
    public static final int PJSIP_H_MAX_FORWARDS = 21;
    public static final int PJSIP_H_MIME_VERSION_UNIMP = 22;
    public static final int PJSIP_H_MIN_EXPIRES = 23;
    public static final int PJSIP_H_ORGANIZATION_UNIMP = 24;
    public static final int PJSIP_H_PRIORITY_UNIMP = 25;
    public static final int PJSIP_H_PROXY_AUTHENTICATE = 26;
    public static final int PJSIP_H_PROXY_AUTHORIZATION = 27;
    public static final int PJSIP_H_PROXY_REQUIRE_UNIMP = 28;
    public static final int PJSIP_H_RECORD_ROUTE = 29;
    public static final int PJSIP_H_REPLY_TO_UNIMP = 30;
    public static final int PJSIP_H_REQUIRE = 31;
    public static final int PJSIP_H_RETRY_AFTER = 32;
    public static final int PJSIP_H_ROUTE = 33;
    public static final int PJSIP_H_SERVER_UNIMP = 34;
    public static final int PJSIP_H_SUBJECT_UNIMP = 35;
    public static final int PJSIP_H_SUPPORTED = 36;
    public static final int PJSIP_H_TIMESTAMP_UNIMP = 37;
    public static final int PJSIP_H_TO = 38;
    public static final int PJSIP_H_UNSUPPORTED = 39;
    public static final int PJSIP_H_USER_AGENT_UNIMP = 40;
    public static final int PJSIP_H_VIA = 41;
    public static final int PJSIP_H_WARNING_UNIMP = 42;
    public static final int PJSIP_H_WWW_AUTHENTICATE = 43;
    /**
     * PJSIP_H_OTHER breaks the alphabetical run: it sits last, after WWW_AUTHENTICATE, and is the
     * highest code at 44.
     */
    public static final int PJSIP_H_OTHER = 44;

    /**
     * Delegates the int-to-name lookup to EnumEquivalentType, passing HeaderType.class so the
     * constants declared here are the set searched.
     */
    public static final String getName(int value){
        return EnumEquivalentType.getName(value, HeaderType.class);
    }
}
