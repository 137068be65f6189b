package org.pjsip.call;

import org.pjsip.utils.EnumEquivalentType;

/**
 * States rise from 0 through 6 in the order an INVITE session moves. CallInfo tests invState
 * against these with ==, so a value outside that range matches none of them.
 */
public class InvState {
  /** Before INVITE is sent or received. */
  public static final int PJSIP_INV_STATE_NULL = 0;

  /** After INVITE is sent. */
  public static final int PJSIP_INV_STATE_CALLING = 1;

  /** After INVITE is received. */
  public static final int PJSIP_INV_STATE_INCOMING = 2;

  /** After response with To tag. */
  public static final int PJSIP_INV_STATE_EARLY = 3;

  /** After 2xx is sent/received. */
  public static final int PJSIP_INV_STATE_CONNECTING = 4;

  /** After ACK is sent/received */
  public static final int PJSIP_INV_STATE_CONFIRMED = 5;

  /** Session is terminated. */
  public static final int PJSIP_INV_STATE_DISCONNECTED = 6;

  /**
   * Returns the name of the constant with the given value.
   *
   * @param flag Flag
   * @return Flag name
   */
  public static final String getName(int flag) {
    return EnumEquivalentType.getName(flag, InvState.class);
  }
}
