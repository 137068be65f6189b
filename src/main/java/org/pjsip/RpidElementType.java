/*
 * Defines one element type, person, as 0, with a name lookup through EnumEquivalentType.
 */
package org.pjsip;

import org.pjsip.utils.EnumEquivalentType;

public class RpidElementType {
    public static final int PJRPID_ELEMENT_TYPE_PERSON = 0;

    public static final String getName(int value) {
        return EnumEquivalentType.getName(value, RpidElementType.class);
    }

}
