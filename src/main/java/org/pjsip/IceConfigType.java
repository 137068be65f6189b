/*
 * Two int codes selecting default (0) or custom (1) ICE configuration; getName maps a code back to
 * its name.
 */
package org.pjsip;

import org.pjsip.utils.EnumEquivalentType;

public class IceConfigType {

    public static final int PJSUA_ICE_CONFIG_USE_DEFAULT = 0;
    public static final int PJSUA_ICE_CONFIG_USE_CUSTOM = 1;

    public static final String getName(int value){
        return EnumEquivalentType.getName(value, IceConfigType.class);
    }
}
