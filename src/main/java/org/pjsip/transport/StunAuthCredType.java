/*
 * Int constants for STUN credential kinds; getName turns a value back into its constant name by
 * reflection.
 */
package org.pjsip.transport;

import org.pjsip.utils.EnumEquivalentType;

public class StunAuthCredType {
    public static final int
    PJ_STUN_AUTH_CRED_STATIC    = 0,
    PJ_STUN_AUTH_CRED_DYNAMIC   = 1;


    public static final String getName(int value) {
        return EnumEquivalentType.getName(value, StunAuthCredType.class);
    }
}
