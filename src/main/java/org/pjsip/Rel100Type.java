/*
 * Names the three 100rel modes as ints 0 to 2 and maps a value back to its constant name through
 * EnumEquivalentType.
 */
package org.pjsip;

import org.pjsip.utils.EnumEquivalentType;

public class Rel100Type {
    public static final int PJSUA_100REL_NOT_USED = 0;
    public static final int PJSUA_100REL_MANDATORY = 1;
    public static final int PJSUA_100REL_OPTIONAL = 2;

    public static final String getName(int value) {
        return EnumEquivalentType.getName(value, Rel100Type.class);
    }
}
