/*
 * Int constants for SIP transport types, with IPv6 variants formed by adding a flag bit; getName
 * maps a value back to its constant name.
 */
package org.pjsip.transport;

import org.pjsip.utils.EnumEquivalentType;

public class TransportType {
    /**
     * IPV6 is 1 << 3 = 8, and every base value below it fits in bits 0 to 2, so adding it is the
     * same as setting that bit: UDP6 = 1 + 8 = 9. A sum with no constant, such as SCTP + IPV6 =
     * 12, prints as "N/A (12)".
     */
    public static final int
            PJSIP_TRANSPORT_UNSPECIFIED = 0,
            PJSIP_TRANSPORT_UDP = 1,
            PJSIP_TRANSPORT_TCP = 2,
            PJSIP_TRANSPORT_TLS = 3,
            PJSIP_TRANSPORT_SCTP = 4,
            PJSIP_TRANSPORT_LOOP = 5,
            PJSIP_TRANSPORT_LOOP_DGRAM = 6,

            PJSIP_TRANSPORT_START_OTHER = 7,
            PJSIP_TRANSPORT_IPV6 = (1 << 3),


            /* IPv6 variants of the standard transport types */
            PJSIP_TRANSPORT_UDP6 = (PJSIP_TRANSPORT_UDP + PJSIP_TRANSPORT_IPV6),
            PJSIP_TRANSPORT_TCP6 = (PJSIP_TRANSPORT_TCP + PJSIP_TRANSPORT_IPV6),
            PJSIP_TRANSPORT_TLS6 = (PJSIP_TRANSPORT_TLS + PJSIP_TRANSPORT_IPV6);


    public static final String getName(int value) {
        return EnumEquivalentType.getName(value, TransportType.class);
    }
}
