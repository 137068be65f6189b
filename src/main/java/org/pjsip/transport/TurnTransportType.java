/*
 * Int constants for TURN transports numbered 0 to 2; getName returns a constant name, for example
 * 2 becomes "PJ_TURN_TP_TLS (2)".
 */
package org.pjsip.transport;

import org.pjsip.utils.EnumEquivalentType;

public class TurnTransportType {
    public static final int
    PJ_TURN_TP_UDP  = 0,
    PJ_TURN_TP_TCP  = 1,
    PJ_TURN_TP_TLS  = 2;

    public static final String getName(int value) {
        return EnumEquivalentType.getName(value, TurnTransportType.class);
    }
}
