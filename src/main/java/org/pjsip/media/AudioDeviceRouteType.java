package org.pjsip.media;

import org.pjsip.utils.EnumEquivalentType;

/**
 * The non-zero routes are single bits (1, 2, 4, 0x80 = 128). DEFAULT is 0, meaning no route
 * change.
 */
@SuppressWarnings("unused")
public class AudioDeviceRouteType
{
    /**
     * No change in audio route will be attempted
     */
    public final static int PJMEDIA_AUD_DEV_ROUTE_DEFAULT = 0;
    /**
     * Route audio to loud speaker
     */
    public final static int PJMEDIA_AUD_DEV_ROUTE_LOUDSPEAKER = 1;
    /**
     * Route audio to earpiece
     */
    public final static int PJMEDIA_AUD_DEV_ROUTE_EARPIECE = 2;
    /**
     * Route audio to bluetooth headset if it is available.
     */
    public final static int PJMEDIA_AUD_DEV_ROUTE_BLUETOOTH = 4;
    /**
     * Custom audio route
     */
    public final static int PJMEDIA_AUD_DEV_ROUTE_CUSTOM = 0x80;

    public static final String getName(int routeType)
    {
        return EnumEquivalentType.getName(routeType, AudioDeviceRouteType.class);
    }
}
