/*
 * Minimal message carrying only the action "get_nonce", with no action_id.
 */
package meetingrequest;

import com.google.gson.annotations.SerializedName;

public final class GetNonceRequest {
    @SerializedName("action")
    private final String action;

    public GetNonceRequest() {
        action = "get_nonce";
    }
}
