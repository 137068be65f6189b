package org.pjsip.transport;

import org.pjsip.utils.EnumEquivalentType;

/**
 * A number of PJSIP IP-change operation type enum equivalent values.
 */
public class IpChangeOpType
{
	/**
	 * PJSIP operation: None
	 */
	public static final int PJSUA_IP_CHANGE_OP_NULL = 0;

	/**
	 * PJSIP operation: Restart listener
	 */
	public static final int PJSUA_IP_CHANGE_OP_RESTART_LIS = 1;

	/**
	 * PJSIP operation: Account shutdown transport
	 */
	public static final int PJSUA_IP_CHANGE_OP_ACC_SHUTDOWN_TP = 2;

	/**
	 * PJSIP operation: Account update transport contact
	 */
	public static final int PJSUA_IP_CHANGE_OP_ACC_UPDATE_CONTACT = 3;

	/**
	 * PJSIP operation: Account hangup call
	 */
	public static final int PJSUA_IP_CHANGE_OP_ACC_HANGUP_CALLS = 4;

	/**
	 * PJSIP operation: Account re-invite call
	 */
	public static final int PJSUA_IP_CHANGE_OP_ACC_REINVITE_CALLS = 5;

	/**
	 * Get IP change operation type name
	 *
	 * @param id input enum value
	 * @return Enum name (null if none found by value)
	 */
	public static final String getName(int id)
	{
		// Values 0 to 5 mirror PJSIP's operation types. An unset int field reads 0, which maps to
		// PJSUA_IP_CHANGE_OP_NULL, and ids outside 0 to 5 give null.
		return EnumEquivalentType.getName(id, IpChangeOpType.class);
	}
}
