/*
 * Names three RPID activity codes, 0 unknown, 1 away and 2 busy, and resolves a code to its name
 * through EnumEquivalentType.
 */
package org.pjsip;

import org.pjsip.utils.EnumEquivalentType;

public class RpidActivityType {
    public static final int PJRPID_ACTIVITY_UNKNOWN = 0;
    public static final int PJRPID_ACTIVITY_AWAY = 1;
    public static final int PJRPID_ACTIVITY_BUSY = 2;

    public static final String getName(int value) {
        return EnumEquivalentType.getName(value, RpidActivityType.class);
    }

}
