package app.meeting4;

/**
 * Reply to "getLicenseInfo": the meeting server's licence information, or the error with which
 * it refuses the request.
 */
public final class LicenceDetails extends BaseModel {
}
