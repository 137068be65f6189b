package org.pjsip.transport;

import org.pjsip.utils.EnumEquivalentType;

/**
 * A set of PJSIP QoS-WMM-priority type enum equivalent values.
 */
public class QosWmmPrioType
{
	/**
	 * Voice priority
	 */
	public static final int PJ_QOS_WMM_PRIO_VOICE = 3;

	/**
	 * Video priority
	 */
	public static final int PJ_QOS_WMM_PRIO_VIDEO = 2;

	/**
	 * Best effort priority
	 */
	public static final int PJ_QOS_WMM_PRIO_BULK_EFFORT = 0;

	/**
	 * Bulk (background) priority
	 */
	public static final int PJ_QOS_WMM_PRIO_BULK = 1;

	/**
	 * Get QoS-WMM-priority type name
	 *
	 * @param id input enum value
	 * @return Enum name (null if none found by value)
	 */
	public static final String getName(int id)
	{
		// The constants are declared out of numeric order, but each of 0 to 3 is used once, so no
		// two share a value.
		return EnumEquivalentType.getName(id, QosWmmPrioType.class);
	}
}
