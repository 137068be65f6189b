/*
 * Int codes for media direction, with getName mapping a code to its constant name through
 * EnumEquivalentType.
 */
package org.pjsip;

import org.pjsip.utils.EnumEquivalentType;

public class MediaDirectionType {

    public static final int PJMEDIA_DIR_NONE = 0x00;
    /**
     * Written as offsets from PJMEDIA_DIR_NONE, so the single directions run 0 to 5 and the three
     * combined ones continue at 6, 7 and 8, each code distinct.
     */
    public static final int PJMEDIA_DIR_ENCODING = PJMEDIA_DIR_NONE + 1;
    public static final int PJMEDIA_DIR_CAPTURE = PJMEDIA_DIR_NONE + 2;
    public static final int PJMEDIA_DIR_DECODING = PJMEDIA_DIR_NONE + 3;
    public static final int PJMEDIA_DIR_PLAYBACK = PJMEDIA_DIR_NONE + 4;
    public static final int PJMEDIA_DIR_RENDER = PJMEDIA_DIR_NONE + 5;
    public static final int PJMEDIA_DIR_ENCODING_DECODING = 6;
    public static final int PJMEDIA_DIR_CAPTURE_PLAYBACK = 7;
    public static final int PJMEDIA_DIR_CAPTURE_RENDER = 8;

    public static final String getName(int value){
        return EnumEquivalentType.getName(value, MediaDirectionType.class);
    }
}
