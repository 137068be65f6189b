/*
 * Int codes for shutdown options 0 to 2, with getName mapping a code back to its constant name
 * through EnumEquivalentType.
 */
package org.pjsip;

import org.pjsip.utils.EnumEquivalentType;

public class DestroyFlags {

    public static final int PJSUA_DESTROY_NO_RX_MSG = 0;
    public static final int PJSUA_DESTROY_NO_TX_MSG = 1;
    public static final int PJSUA_DESTROY_NO_NETWORK = 2;

    public static final String getName(int value){
        return EnumEquivalentType.getName(value, DestroyFlags.class);
    }
}
