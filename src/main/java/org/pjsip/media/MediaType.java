package org.pjsip.media;

import org.pjsip.utils.EnumEquivalentType;

/**
 * A set of PJSIP media type enum equivalent values.
 */
public class MediaType
{
	/**
	 * PJSIP media type none
	 */
	public static final int PJMEDIA_TYPE_NONE = 0;

	/**
	 * PJSIP media type audio
	 */
	public static final int PJMEDIA_TYPE_AUDIO = 1;

	/**
	 * PJSIP media type video
	 */
	public static final int PJMEDIA_TYPE_VIDEO = 2;

	/**
	 * PJSIP media type application
	 */
	public static final int PJMEDIA_TYPE_APPLICATION = 3;

	/**
	 * PJSIP media type unknown
	 */
	public static final int PJMEDIA_TYPE_UNKNOWN = 4;

	/**
	 * Get PJSIP media type name
	 *
	 * @param id input enum value
	 * @return Enum name (null if none found by value)
	 */
	public static final String getName(int id)
	{
		// An id with no constant here, such as 7, yields null rather than the name of
		// PJMEDIA_TYPE_UNKNOWN, so callers must handle a null result.
		return EnumEquivalentType.getName(id, MediaType.class);
	}
}
