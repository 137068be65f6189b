/*
 * Defines integer ids for audio and video media formats as static fields, most built by FourCC.get
 * from four character codes, plus aliases that reuse another field's value. getName passes an id
 * and this class to EnumEquivalentType.getName for the lookup.
 */
package org.pjsip.media;

import org.pjsip.utils.EnumEquivalentType;
import org.pjsip.utils.FourCC;

@SuppressWarnings("WeakerAccess")
public class FormatIdType
{
    /**
     * WAV/PCM values
     */
    public final static int PJMEDIA_FORMAT_L16 = 0;
    /**
     * Alias of L16, so both hold 0 and no lookup by value can tell them apart.
     */
    public final static int PJMEDIA_FORMAT_PCM = FormatIdType.PJMEDIA_FORMAT_L16;
    /**
     * Because its value comes from a method call, this field is not a compile-time constant: it
     * cannot be a switch case label and is assigned when FormatIdType initializes.
     */
    public final static int PJMEDIA_FORMAT_PCMA = FourCC.get((char) 65, (char) 76, (char) 65, (char) 87);
    /**
     * Must stay below PCMA: a qualified reference placed above that declaration would still
     * compile but read 0, since the field is not yet assigned during class initialization.
     */
    public final static int PJMEDIA_FORMAT_ALAW = FormatIdType.PJMEDIA_FORMAT_PCMA;
    public final static int PJMEDIA_FORMAT_PCMU = FourCC.get((char) 117, (char) 76, (char) 65, (char) 87);
    /**
     * Same ordering rule: must follow PCMU, whose value it shares.
     */
    public final static int PJMEDIA_FORMAT_ULAW = FormatIdType.PJMEDIA_FORMAT_PCMU;
    public final static int PJMEDIA_FORMAT_AMR = FourCC.get((char) 32, (char) 65, (char) 77, (char) 82);
    public final static int PJMEDIA_FORMAT_G729 = FourCC.get((char) 71, (char) 55, (char) 50, (char) 57);
    public final static int PJMEDIA_FORMAT_ILBC = FourCC.get((char) 73, (char) 76, (char) 66, (char) 67);

    //Video formats
    /**
     * RGB (packed) formats
     */
    public final static int PJMEDIA_FORMAT_RGB24 = FourCC.get((char) 82, (char) 71, (char) 66, (char) 51);
    public final static int PJMEDIA_FORMAT_RGBA = FourCC.get((char) 82, (char) 71, (char) 66, (char) 65);
    public final static int PJMEDIA_FORMAT_BGRA = FourCC.get((char) 66, (char) 71, (char) 82, (char) 65);
    /**
     * Alias of RGBA and bound by the same rule of following its target, so RGB32 and RGBA share
     * one id.
     */
    public final static int PJMEDIA_FORMAT_RGB32 = FormatIdType.PJMEDIA_FORMAT_RGBA;
    public final static int PJMEDIA_FORMAT_DIB = FourCC.get((char) 68, (char) 73, (char) 66, (char) 32);
    /**
     * Planar RGB
     */
    public final static int PJMEDIA_FORMAT_GBRP = FourCC.get((char) 71, (char) 66, (char) 82, (char) 80);
    /**
     * YUV (packed) formats
     */
    public final static int PJMEDIA_FORMAT_AYUV = FourCC.get((char) 65, (char) 89, (char) 85, (char) 86);
    public final static int PJMEDIA_FORMAT_YUY2 = FourCC.get((char) 89, (char) 85, (char) 89, (char) 50);
    public final static int PJMEDIA_FORMAT_UYVY = FourCC.get((char) 85, (char) 89, (char) 86, (char) 89);
    public final static int PJMEDIA_FORMAT_YVYU = FourCC.get((char) 89, (char) 86, (char) 89, (char) 85);
    /**
     * YUV (planar) formats
     */
    public final static int PJMEDIA_FORMAT_I420 = FourCC.get((char) 73, (char) 52, (char) 50, (char) 48);
    /**
     * Alias of I420; keep it after the I420 line for the same initialization-order reason.
     */
    public final static int PJMEDIA_FORMAT_IYUV = FormatIdType.PJMEDIA_FORMAT_I420;
    public final static int PJMEDIA_FORMAT_YV12 = FourCC.get((char) 89, (char) 86, (char) 49, (char) 50);
    public final static int PJMEDIA_FORMAT_NV21 = FourCC.get((char) 78, (char) 86, (char) 50, (char) 49);
    public final static int PJMEDIA_FORMAT_I422 = FourCC.get((char) 73, (char) 52, (char) 50, (char) 50);
    public final static int PJMEDIA_FORMAT_I420JPEG = FourCC.get((char) 74, (char) 52, (char) 50, (char) 48);
    public final static int PJMEDIA_FORMAT_I422JPEG = FourCC.get((char) 74, (char) 52, (char) 50, (char) 50);
    /**
     * Compressed video formats
     */
    public final static int PJMEDIA_FORMAT_H261 = FourCC.get((char) 72, (char) 50, (char) 54, (char) 49);
    public final static int PJMEDIA_FORMAT_H263 = FourCC.get((char) 72, (char) 50, (char) 54, (char) 51);
    public final static int PJMEDIA_FORMAT_H263P = FourCC.get((char) 80, (char) 50, (char) 54, (char) 51);
    public final static int PJMEDIA_FORMAT_H264 = FourCC.get((char) 72, (char) 50, (char) 54, (char) 52);
    public final static int PJMEDIA_FORMAT_MJPEG = FourCC.get((char) 77, (char) 74, (char) 80, (char) 71);
    public final static int PJMEDIA_FORMAT_MPEG1VIDEO = FourCC.get((char) 77, (char) 80, (char) 49, (char) 86);
    public final static int PJMEDIA_FORMAT_MPEG2VIDEO = FourCC.get((char) 77, (char) 80, (char) 50, (char) 86);
    public final static int PJMEDIA_FORMAT_MPEG4 = FourCC.get((char) 77, (char) 80, (char) 71, (char) 52);

    /**
     * Convenience function
     *
     * @param formatId
     *         The format id number
     */
    public static final String getName(int formatId)
    {
        // The class is passed so the lookup searches these fields; aliases mean one id can match
        // two field names.
        return EnumEquivalentType.getName(formatId, FormatIdType.class);
    }

}
