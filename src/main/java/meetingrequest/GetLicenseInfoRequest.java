/*
 * Parameterless ActionMessage for "getLicenseInfo"; the action name is its only content.
 */
package meetingrequest;

public final class GetLicenseInfoRequest extends ActionMessage {
    public GetLicenseInfoRequest() {
        super("getLicenseInfo");
    }
}
