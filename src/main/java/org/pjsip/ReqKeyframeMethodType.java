/*
 * Gives ints to the two keyframe request methods, RTCP PLI 1 and SIP INFO 0, and resolves a
 * value's name through EnumEquivalentType.
 */
package org.pjsip;

import org.pjsip.utils.EnumEquivalentType;

public class ReqKeyframeMethodType {
    public static int PJSUA_VID_REQ_KEYFRAME_RTCP_PLI = 1;
    public static int PJSUA_VID_REQ_KEYFRAME_SIP_INFO = 0;

    public static final String getName(int value) {
        return EnumEquivalentType.getName(value, ReqKeyframeMethodType.class);
    }
}
