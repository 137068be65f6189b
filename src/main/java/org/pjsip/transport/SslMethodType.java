package org.pjsip.transport;

import org.pjsip.utils.EnumEquivalentType;

/**
 * A set of PJSIP SSL method type enum equivalent values.
 */
public class SslMethodType
{
	/**
	 * Unspecified SSL method.
	 */
	public static final int PJSIP_SSL_UNSPECIFIED_METHOD = 0;

	/**
	 * SSLv2 method (can select this method via
	 * pj_ssl_sock_param.proto member).
	 */
	public static final int PJSIP_SSLV2_METHOD = 1;

	/**
	 * SSLv3 method (can select this method via
	 * pj_ssl_sock_param.proto member).
	 */
	public static final int PJSIP_SSLV3_METHOD = 2;

	/**
	 * TLSv1 method (can select this method via
	 * pj_ssl_sock_param.proto member).
	 */
	public static final int PJSIP_TLSV1_METHOD = 3;

	/**
	 * TLSv1.1 method (can select this method via
	 * pj_ssl_sock_param.proto member).
	 */
	public static final int PJSIP_TLSV1_1_METHOD = 4;

	/**
	 * TLSv1.2 method (can select this method via
	 * pj_ssl_sock_param.proto member).
	 */
	public static final int PJSIP_TLSV1_2_METHOD = 5;

	/**
	 * SSLv23 method (can select this method via
	 * pj_ssl_sock_param.proto member).
	 */
	public static final int PJSIP_SSLV23_METHOD = 6;

	/**
	 * Get TLS method name
	 *
	 * @param id input enum value
	 * @return Enum name (null if none found by value)
	 */
	public static final String getName(int id)
	{
		// Values 0 to 6 are not ordered by protocol age: PJSIP_SSLV23_METHOD is 6, above TLSv1.2
		// at 5, so numeric comparison cannot select "TLSv1.2 or newer". Unset ints read 0, the
		// unspecified method.
		return EnumEquivalentType.getName(id, SslMethodType.class);
	}
}
