package org.pjsip;

import org.pjsip.utils.EnumEquivalentType;

/**
 * Values for PjsuaConfig.setUseSrtp, where the default is 1 (OPTIONAL). getName maps a value back
 * to its constant's name.
 */
public class SrtpType {

        public static final int PJMEDIA_SRTP_DISABLED        = 0;        /**< Disable SRTP.                                     */
        public static final int PJMEDIA_SRTP_OPTIONAL        = 1;        /**< Enable SRTP but doesn't require one.              */
        public static final int PJMEDIA_SRTP_MANDATORY        = 2;        /**< Require SRTP usage.                               */

    public static final String getName(int value) {
        return EnumEquivalentType.getName(value, SrtpType.class);
    }
}
