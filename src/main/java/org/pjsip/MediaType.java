/*
 * Int codes for media kinds, from 0 for none to 4 for unknown, with getName turning a code into
 * its constant name via EnumEquivalentType.
 */
package org.pjsip;

import org.pjsip.utils.EnumEquivalentType;

public class MediaType {

    public static final int PJMEDIA_TYPE_NONE = 0;
    public static final int PJMEDIA_TYPE_AUDIO = 1;
    public static final int PJMEDIA_TYPE_VIDEO = 2;
    public static final int PJMEDIA_TYPE_APPLICATION = 3;
    public static final int PJMEDIA_TYPE_UNKNOWN = 4;

    public static final String getName(int value){
        return EnumEquivalentType.getName(value, MediaType.class);
    }
}
