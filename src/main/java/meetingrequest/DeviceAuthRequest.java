/*
 * Device counterpart of AuthRequest: authenticates by device_uid plus webauth under the fixed
 * action "api_token_auth", outside the ActionMessage hierarchy.
 */
package meetingrequest;

import com.google.gson.annotations.SerializedName;
import java.util.UUID;

public final class DeviceAuthRequest {
    @SerializedName("device_uid")
    private final String deviceUid;

    @SerializedName("webauth")
    private final String webAuth;

    @SerializedName("action_id")
    private final String actionId;

    @SerializedName("action")
    private final String action;

    public DeviceAuthRequest(String deviceUid, String webAuth) {
        this.deviceUid = deviceUid;
        this.webAuth = webAuth;
        // Each instance draws a new random UUID as its action_id.
        String stringUUID = UUID.randomUUID().toString();
        actionId = stringUUID;
        action = "api_token_auth";
    }
}
