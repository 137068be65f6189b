package org.pjsip.media;

import org.pjsip.utils.EnumEquivalentType;

/**
 * Each flag is a distinct power of two, so several fit in one int with bitwise OR. For example,
 * INPUT_LATENCY | OUTPUT_LATENCY = 2 | 4 = 6. INPUT_SOURCE and INPUT_ROUTE are the one exception:
 * both are 128.
 */
@SuppressWarnings("WeakerAccess")
public class AudioDeviceCapabilityType
{
    /**
     * Get or set extended format.
     */
    public static final int PJMEDIA_AUD_DEV_CAP_EXT_FORMAT = 1;
    /**
     * Get or set input latency
     */
    public static final int PJMEDIA_AUD_DEV_CAP_INPUT_LATENCY = 2;
    /**
     * Get or set output latency
     */
    public static final int PJMEDIA_AUD_DEV_CAP_OUTPUT_LATENCY = 4;
    /**
     * Get or set the input volume setting
     */
    public static final int PJMEDIA_AUD_DEV_CAP_INPUT_VOLUME_SETTING = 8;
    /**
     * Get or set output volume setting
     */
    public static final int PJMEDIA_AUD_DEV_CAP_OUTPUT_VOLUME_SETTING = 16;
    /**
     * Get the input signal strength
     */
    public static final int PJMEDIA_AUD_DEV_CAP_INPUT_SIGNAL_METER = 32;
    /**
     * Get the output signal strength
     */
    public static final int PJMEDIA_AUD_DEV_CAP_OUTPUT_SIGNAL_METER = 64;
    /**
     * Get or set the input source
     */
    public static final int PJMEDIA_AUD_DEV_CAP_INPUT_SOURCE = 128;
    /**
     * Get or set the input audio route. Shares its value with PJMEDIA_AUD_DEV_CAP_INPUT_SOURCE.
     */
    public static final int PJMEDIA_AUD_DEV_CAP_INPUT_ROUTE = 128;
    /**
     * Get or set the output audio route
     */
    public static final int PJMEDIA_AUD_DEV_CAP_OUTPUT_ROUTE = 256;
    /**
     * Enable/disable echo cancellation.
     */
    public static final int PJMEDIA_AUD_DEV_CAP_EC = 512;
    /**
     * Set total tail length to be used for echo cancellation, in milliseconds
     */
    public static final int PJMEDIA_AUD_DEV_CAP_EC_TAIL = 1024;
    /**
     * Enable/disable voice activity detection.
     */
    public static final int PJMEDIA_AUD_DEV_CAP_VAD = 2048;
    /**
     * Enable/disable comfort noise.
     */
    public static final int PJMEDIA_AUD_DEV_CAP_CNG = 4096;
    /**
     * Enable/disable packet loss concealment.
     */
    public static final int PJMEDIA_AUD_DEV_CAP_PLC = 8192;

    /**
     * Get the capability name
     * @param capType The capability type, whose name is to be retrieved.
     * @return The name.
     */
    public static final String getName(int capType)
    {
        // Lookup is by value within this class. The value 128 alone cannot tell INPUT_SOURCE from
        // INPUT_ROUTE.
        return EnumEquivalentType.getName(capType, AudioDeviceCapabilityType.class);
    }

    /**
     * This is the next power of two after PLC (8192), so every flag above is strictly below it.
     */
    public static final int PJMEDIA_AUD_DEV_CAP_MAX = 0x4000;
}
