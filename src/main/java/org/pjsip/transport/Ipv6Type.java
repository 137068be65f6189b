package org.pjsip.transport;

import org.pjsip.utils.EnumEquivalentType;

/**
 * A set of PJSIP IPv6-usage type enum equivalent values.
 */
public class Ipv6Type
{
	/**
	 * IPv6 disabled flag
	 */
	public static final int PJSUA_IPV6_DISABLED = 0;

	/**
	 * IPv6 enabled flag
	 */
	public static final int PJSUA_IPV6_ENABLED = 1;

	/**
	 * Get IPv6 usage type name
	 *
	 * @param id input enum value
	 * @return Enum name (null if none found by value)
	 */
	public static final String getName(int id)
	{
		// An unset int reads 0, which names PJSUA_IPV6_DISABLED. Any id other than 0 or 1 gives
		// null.
		return EnumEquivalentType.getName(id, Ipv6Type.class);
	}
}
