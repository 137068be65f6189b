package org.pjsip.transport;

import org.pjsip.utils.EnumEquivalentType;

/**
 * A set of PJSIP QoS type enum equivalent values.
 */
public class QosType
{
	/**
	 * Values run 0 to 5 with no gaps. 0, best effort, is also what an unset int field holds.
	 */
	public static final int PJ_QOS_TYPE_BEST_EFFORT = 0;
	public static final int PJ_QOS_TYPE_BACKGROUND = 1;
	public static final int PJ_QOS_TYPE_VIDEO = 2;
	public static final int PJ_QOS_TYPE_VOICE = 3;
	public static final int PJ_QOS_TYPE_CONTROL = 4;
	public static final int PJ_QOS_TYPE_SIGNALLING = 5;

	/**
	 * Get QoS type name
	 *
	 * @param id input enum value
	 * @return Enum name (null if none found by value)
	 */
	public static final String getName(int id)
	{
		return EnumEquivalentType.getName(id, QosType.class);
	}
}
