/*
 * Pixel format preference for decoding; DEFAULT prefers ARGB_8888.
 */
package image.pipeline;

public enum DecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565;

    public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
