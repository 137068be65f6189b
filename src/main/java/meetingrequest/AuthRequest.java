/*
 * Standalone auth message outside the ActionMessage hierarchy, whose four fields Gson writes as
 * email, webauth, action_id and action.
 */
package meetingrequest;

import com.google.gson.annotations.SerializedName;
import java.util.UUID;

public final class AuthRequest {
    @SerializedName("email")
    private final String email;

    @SerializedName("webauth")
    private final String webAuth;

    @SerializedName("action_id")
    private final String actionId;

    @SerializedName("action")
    private final String action;

    public AuthRequest(String email, String webAuth) {
        this.email = email;
        this.webAuth = webAuth;
        // A fresh random UUID per instance gives each auth request its own action_id.
        String stringUUID = UUID.randomUUID().toString();
        actionId = stringUUID;
        action = "auth";
    }
}
