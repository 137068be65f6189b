/*
 * Defines four distinct role codes, 0 to 3, and resolves a code's name through EnumEquivalentType.
 */
package org.pjsip;

import org.pjsip.utils.EnumEquivalentType;

public class RoleType {
    public static final int PJSIP_ROLE_UAC = 0;
    public static final int PJSIP_ROLE_UAS = 1;
    public static final int PJSIP_UAC_ROLE = 2;
    public static final int PJSIP_UAS_ROLE = 3;

    public static final String getName(int value) {
        return EnumEquivalentType.getName(value, RoleType.class);
    }
}
