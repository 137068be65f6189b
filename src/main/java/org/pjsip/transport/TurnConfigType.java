/*
 * Int constants for TURN configuration choices; getName turns a value back into its constant name.
 */
package org.pjsip.transport;

import org.pjsip.utils.EnumEquivalentType;

public class TurnConfigType {
    public static final int
    PJSUA_TURN_CONFIG_USE_DEFAULT   = 0,
    PJSUA_TURN_CONFIG_USE_CUSTOM    = 1;


    public static final String getName(int value) {
        return EnumEquivalentType.getName(value, TurnConfigType.class);
    }
}
