/*
 * Declares SSL and TLS cipher identifiers as int constants, grouped into TLS, Fortezza, AES,
 * SHA256 and SSL v2 cipher-kind families, plus -1 for an unknown cipher. The class holds only
 * values. getName turns an id back into a constant name by handing the id and this class to
 * EnumEquivalentType. Every value in the class is distinct, so a by-value lookup can match at most
 * one constant.
 */
package org.pjsip.transport;

import org.pjsip.utils.EnumEquivalentType;

/**
 * A set of PJSIP SSL-cipher type enum equivalent values.
 */
public class SslCipherType
{
	/**
	 * Unknown cipher
	 */
	public static final int PJ_TLS_UNKNOWN_CIPHER = -1;

	/**
	 * TLS cipher suites
	 */
	public static final int PJ_TLS_NULL_WITH_NULL_NULL = 0x0000;
	/**
	 * From 0x0000 to 0x001B the values run without a gap, one per suite in the order listed.
	 */
	public static final int PJ_TLS_RSA_WITH_NULL_MD5 = 0x0001;
	public static final int PJ_TLS_RSA_WITH_NULL_SHA = 0x0002;
	public static final int PJ_TLS_RSA_EXPORT_WITH_RC4_40_MD5 = 0x0003;
	public static final int PJ_TLS_RSA_WITH_RC4_128_MD5 = 0x0004;
	public static final int PJ_TLS_RSA_WITH_RC4_128_SHA = 0x0005;
	public static final int PJ_TLS_RSA_EXPORT_WITH_RC2_CBC_40_MD5 = 0x0006;
	public static final int PJ_TLS_RSA_WITH_IDEA_CBC_SHA = 0x0007;
	public static final int PJ_TLS_RSA_EXPORT_WITH_DES40_CBC_SHA = 0x0008;
	public static final int PJ_TLS_RSA_WITH_DES_CBC_SHA = 0x0009;
	public static final int PJ_TLS_RSA_WITH_3DES_EDE_CBC_SHA = 0x000A;
	public static final int PJ_TLS_DH_DSS_EXPORT_WITH_DES40_CBC_SHA = 0x000B;
	public static final int PJ_TLS_DH_DSS_WITH_DES_CBC_SHA = 0x000C;
	public static final int PJ_TLS_DH_DSS_WITH_3DES_EDE_CBC_SHA = 0x000D;
	public static final int PJ_TLS_DH_RSA_EXPORT_WITH_DES40_CBC_SHA = 0x000E;
	public static final int PJ_TLS_DH_RSA_WITH_DES_CBC_SHA = 0x000F;
	public static final int PJ_TLS_DH_RSA_WITH_3DES_EDE_CBC_SHA = 0x0010;
	public static final int PJ_TLS_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA = 0x0011;
	public static final int PJ_TLS_DHE_DSS_WITH_DES_CBC_SHA = 0x0012;
	public static final int PJ_TLS_DHE_DSS_WITH_3DES_EDE_CBC_SHA = 0x0013;
	public static final int PJ_TLS_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA = 0x0014;
	public static final int PJ_TLS_DHE_RSA_WITH_DES_CBC_SHA = 0x0015;
	public static final int PJ_TLS_DHE_RSA_WITH_3DES_EDE_CBC_SHA = 0x0016;
	public static final int PJ_TLS_DH_anon_EXPORT_WITH_RC4_40_MD5 = 0x0017;
	public static final int PJ_TLS_DH_anon_WITH_RC4_128_MD5 = 0x0018;
	public static final int PJ_TLS_DH_anon_EXPORT_WITH_DES40_CBC_SHA = 0x0019;
	public static final int PJ_TLS_DH_anon_WITH_DES_CBC_SHA = 0x001A;
	public static final int PJ_TLS_DH_anon_WITH_3DES_EDE_CBC_SHA = 0x001B;

	/**
	 * Fortezza cipher suites
	 */
	public static final int PJ_SSL_FORTEZZA_KEA_WITH_NULL_SHA = 0x1C;
	/**
	 * Continues straight on from 0x001B. The two-digit hex form is the same int as the four-digit
	 * form, e.g. 0x1D equals 0x001D.
	 */
	public static final int PJ_SSL_FORTEZZA_KEA_WITH_FORTEZZA_CBC_SHA = 0x1D;
	public static final int PJ_SSL_FORTEZZA_KEA_WITH_RC4_128_SHA = 0x1E;

	/**
	 * AES cipher suites
	 */
	public static final int PJ_TLS_RSA_WITH_AES_128_CBC_SHA = 0x002F;
	/**
	 * The AES block starts at 0x002F, so no constant here has a value from 0x001F through 0x002E,
	 * and getName finds none for those ids.
	 */
	public static final int PJ_TLS_DH_DSS_WITH_AES_128_CBC_SHA = 0x0030;
	public static final int PJ_TLS_DH_RSA_WITH_AES_128_CBC_SHA = 0x0031;
	public static final int PJ_TLS_DHE_DSS_WITH_AES_128_CBC_SHA = 0x0032;
	public static final int PJ_TLS_DHE_RSA_WITH_AES_128_CBC_SHA = 0x0033;
	public static final int PJ_TLS_DH_anon_WITH_AES_128_CBC_SHA = 0x0034;
	public static final int PJ_TLS_RSA_WITH_AES_256_CBC_SHA = 0x0035;
	public static final int PJ_TLS_DH_DSS_WITH_AES_256_CBC_SHA = 0x0036;
	public static final int PJ_TLS_DH_RSA_WITH_AES_256_CBC_SHA = 0x0037;
	public static final int PJ_TLS_DHE_DSS_WITH_AES_256_CBC_SHA = 0x0038;
	public static final int PJ_TLS_DHE_RSA_WITH_AES_256_CBC_SHA = 0x0039;
	public static final int PJ_TLS_DH_anon_WITH_AES_256_CBC_SHA = 0x003A;

	/**
	 * Carries on from 0x003A without a gap up to 0x0040.
	 */
	public static final int PJ_TLS_RSA_WITH_NULL_SHA256 = 0x003B;
	public static final int PJ_TLS_RSA_WITH_AES_128_CBC_SHA256 = 0x003C;
	public static final int PJ_TLS_RSA_WITH_AES_256_CBC_SHA256 = 0x003D;
	public static final int PJ_TLS_DH_DSS_WITH_AES_128_CBC_SHA256 = 0x003E;
	public static final int PJ_TLS_DH_RSA_WITH_AES_128_CBC_SHA256 = 0x003F;
	public static final int PJ_TLS_DHE_DSS_WITH_AES_128_CBC_SHA256 = 0x0040;
	/**
	 * The numbering jumps here from 0x0040 to 0x0067, so no constant has a value from 0x0041
	 * through 0x0066.
	 */
	public static final int PJ_TLS_DHE_RSA_WITH_AES_128_CBC_SHA256 = 0x0067;
	public static final int PJ_TLS_DH_DSS_WITH_AES_256_CBC_SHA256 = 0x0068;
	public static final int PJ_TLS_DH_RSA_WITH_AES_256_CBC_SHA256 = 0x0069;
	public static final int PJ_TLS_DHE_DSS_WITH_AES_256_CBC_SHA256 = 0x006A;
	public static final int PJ_TLS_DHE_RSA_WITH_AES_256_CBC_SHA256 = 0x006B;
	public static final int PJ_TLS_DH_anon_WITH_AES_128_CBC_SHA256 = 0x006C;
	public static final int PJ_TLS_DH_anon_WITH_AES_256_CBC_SHA256 = 0x006D;

	/**
	 * SSL v2 cipher kinds
	 */
	public static final int PJ_SSL_CK_RC4_128_WITH_MD5 = 0x010080;
	/**
	 * Every SSL v2 kind is larger than 0xFFFF, e.g. 0x020080 = 131200, so these values cannot
	 * collide with the two-byte suite values above, and one lookup covers both ranges.
	 */
	public static final int PJ_SSL_CK_RC4_128_EXPORT40_WITH_MD5 = 0x020080;
	public static final int PJ_SSL_CK_RC2_128_CBC_WITH_MD5 = 0x030080;
	public static final int PJ_SSL_CK_RC2_128_CBC_EXPORT40_WITH_MD5 = 0x040080;
	public static final int PJ_SSL_CK_IDEA_128_CBC_WITH_MD5 = 0x050080;
	public static final int PJ_SSL_CK_DES_64_CBC_WITH_MD5 = 0x060040;
	/**
	 * 0x0700C0 = 458944 is the largest value in the class.
	 */
	public static final int PJ_SSL_CK_DES_192_EDE3_CBC_WITH_MD5 = 0x0700C0;

	/**
	 * Get cipher type name
	 *
	 * @param id input enum value
	 * @return Enum name (null if none found by value)
	 */
	public static final String getName(int id)
	{
		// Per the method's contract, null means no constant has this value. -1 is itself declared
		// as PJ_TLS_UNKNOWN_CIPHER, so it counts as a match rather than the null case.
		return EnumEquivalentType.getName(id, SslCipherType.class);
	}
}
