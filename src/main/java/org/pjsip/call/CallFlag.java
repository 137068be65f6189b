package org.pjsip.call;

import org.pjsip.utils.EnumEquivalentType;

/**
 * Enum call flags equivalent in java.
 */

public class CallFlag {
  /** Update call with different Contact. */
  public static int PJSUA_CALL_UPDATE_CONTACT = 1;

  /**
   * Unhold call. When this flag is specified, this call will be taken out from hold and re-INVITEd
   * or UPDATE-ed, and the media will be taken out from hold when SDP answer is received.
   */
  public static int PJSUA_CALL_UNHOLD = 0;

  /**
   * Include disabled media in SDP offer. This flag only applies to initiating INVITE or UPDATE
   * request by this API
   */
  public static int PJSUA_CALL_INCLUDE_DISABLED_MEDIA = 2;

  /**
   * Do not send SDP offer in subsequent INVITE or UPDATE request. This will make SDP negotiation
   * is restarted at the remote side. This only applies to initiating INVITE or UPDATE request by
   * this API.
   */
  public static int PJSUA_CALL_NO_SDP_OFFER = 3;

  /** Allow media transports re-initialization if needed. */
  public static int PJSUA_CALL_REINIT_MEDIA = 4;

  /** Update the existing Via header in INVITE request. */
  public static int PJSUA_CALL_UPDATE_VIA = 5;

  /**
   * Returns the name of the constant with the given value.
   *
   * @param flag Flag
   * @return Flag name
   */
  public static final String getName(int flag) {
    // Lookup goes by value, and each constant here is a single number rather than a set of bits: 3
    // is PJSUA_CALL_NO_SDP_OFFER on its own, not 1 and 2 together. A new flag needs a value not
    // already used.
    return EnumEquivalentType.getName(flag, CallFlag.class);
  }
}
