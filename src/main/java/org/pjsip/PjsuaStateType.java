/*
 * Names integer lifecycle states from 0 to 5, in the order of the steps their comments list, and
 * turns a state value back into a name.
 */
package org.pjsip;

import org.pjsip.utils.EnumEquivalentType;

public class PjsuaStateType {
        public static final int PJSUA_STATE_NULL = 0;                /**< Not initialized.                           */
        public static final int PJSUA_STATE_CREATED = 1;                /**< pjsua_create() is called.                  */
        public static final int PJSUA_STATE_INIT = 2;                /**< pjsua_init() is called.                    */
        public static final int PJSUA_STATE_STARTING = 3;                /**< pjsua_start() is called.                   */
        public static final int PJSUA_STATE_RUNNING = 4;                /**< pjsua is running                           */
        public static final int PJSUA_STATE_CLOSING = 5;                /**< pjsua is closing.                          */

    /**
     * This is a static method, not a constructor, because it declares a String return type; call
     * it as PjsuaStateType.PjsuaStateType(state).
     */
    public static final String PjsuaStateType(int state) {
        return EnumEquivalentType.getName(state, PjsuaStateType.class);
    }
}
