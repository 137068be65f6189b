/*
 * Int codes for a call's media status, NONE through ERROR numbered 0 to 4 as offsets from
 * PJSUA_CALL_MEDIA_NONE; getName maps a code back to its constant name.
 */
package org.pjsip;

import org.pjsip.utils.EnumEquivalentType;

public class MediaStatusType {

    public static final int PJSUA_CALL_MEDIA_NONE = 0;
    public static final int PJSUA_CALL_MEDIA_ACTIVE = PJSUA_CALL_MEDIA_NONE + 1;
    public static final int PJSUA_CALL_MEDIA_LOCAL_HOLD = PJSUA_CALL_MEDIA_NONE + 2;
    public static final int PJSUA_CALL_MEDIA_REMOTE_HOLD = PJSUA_CALL_MEDIA_NONE + 3;
    public static final int PJSUA_CALL_MEDIA_ERROR = PJSUA_CALL_MEDIA_NONE + 4;

    public static final String getName(int value){
        return EnumEquivalentType.getName(value, MediaStatusType.class);
    }
}
