package org.pjsip.call;

import org.pjsip.utils.EnumEquivalentType;

/**
 * Call hold type.
 */

public class CallHoldType {
  /** RFC 2543 */
  public static final int PJSUA_CALL_HOLD_TYPE_RFC2543 = 1;

  /** RFC 3264 */
  public static final int PJSUA_CALL_HOLD_TYPE_RFC3264 = 0;

  /**
   * Returns the name of the constant with the given value.
   *
   * @param flag Flag
   * @return Flag name
   */
  public static final String getName(int flag) {
    // Only 0 (RFC 3264) and 1 (RFC 2543) are defined here.
    return EnumEquivalentType.getName(flag, CallHoldType.class);
  }
}
