/*
 * Holds one resource id, assigned at class initialization, so it is not inlined.
 */
package app.resources;

public final class ResourceIds {
	public static final int resourceId;
	static {
		resourceId = 2131951698;
	}
}
