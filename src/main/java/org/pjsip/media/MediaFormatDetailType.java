/*
 * Integer codes for which detail a media format carries, none (0), audio (1) or video (2), with
 * getName passing a code and this class to EnumEquivalentType.getName.
 */
package org.pjsip.media;

import org.pjsip.utils.EnumEquivalentType;

@SuppressWarnings("WeakerAccess")
public class MediaFormatDetailType
{
    public static final int PJMEDIA_FORMAT_DETAIL_NONE = 0;
    public static final int PJMEDIA_FORMAT_DETAIL_AUDIO = 1;
    public static final int PJMEDIA_FORMAT_DETAIL_VIDEO = 2;
    /**
     * Set to 3, one past the video code (2).
     */
    public static final int PJMEDIA_FORMAT_DETAIL_MAX = 3;

    /**
     * Convenience function
     *
     * @param detailType
     *         The detail type number
     */
    public static final String getName(int detailType)
    {
        return EnumEquivalentType.getName(detailType, MediaFormatDetailType.class);
    }

}
