/*
 * Names three STUN use modes as 0 to 2 and resolves a value to its constant name through
 * EnumEquivalentType.
 */
package org.pjsip;

import org.pjsip.utils.EnumEquivalentType;

public class StunType {
    public static final int PJSUA_STUN_USE_DISABLED = 0;
    public static final int PJSUA_STUN_USE_DEFAULT = 1;
    public static final int PJSUA_STUN_RETRY_ON_FAILURE = 2;

    public static final String getName(int value) {
        return EnumEquivalentType.getName(value, StunType.class);
    }
}
