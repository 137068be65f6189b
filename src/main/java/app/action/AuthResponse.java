/*
 * Auth reply variant of an action message that adds a numeric success flag and a token.
 */
package app.action;

import com.google.gson.annotations.SerializedName;

public final class AuthResponse extends ActionRequest {
    @SerializedName("success")
    private int success;
    @SerializedName("token")
    private String token;

    public final int getSuccess() {
        return this.success;
    }
}
