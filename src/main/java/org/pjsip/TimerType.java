package org.pjsip;

import org.pjsip.utils.EnumEquivalentType;

/**
 * Values for PjsuaConfig.setUseTimer, where the default is 1 (OPTIONAL). REQUIRED and ALWAYS both
 * enable timers on every call and differ only in what the remote must support.
 */
public class TimerType {
        public static final int PJSUA_SIP_TIMER_INACTIVE        = 0;    /**< Session timers inactive                  */
        public static final int PJSUA_SIP_TIMER_OPTIONAL        = 1;    /**< Session timers optionally activated       */
        public static final int PJSUA_SIP_TIMER_REQUIRED        = 2;    /**< Session timers always activated for all calls. We will insert the Require header in outgoing requests.  */
        public static final int PJSUA_SIP_TIMER_ALWAYS            = 3;    /**< Session timer always activated for all calls. However, unlike PJSUA_SIP_TIMER_REQUIRED, we allow the remote to not support timer.   */

    public static final String getName(int value) {
        return EnumEquivalentType.getName(value, TimerType.class);
    }
}
