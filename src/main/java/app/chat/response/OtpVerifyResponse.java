/*
 * Gson-mapped response that holds a single token, read from the JSON key auth_token. The getter,
 * toString, equals and hashCode all rest on that one field.
 */
package app.chat.response;

import com.zenvavan.glocomgo.pw.model.PwResponse;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class OtpVerifyResponse extends PwResponse {

    public final String getAuthToken() {
        return this.authToken;
    }

    @SerializedName(value = "auth_token")
    private String authToken;

    @Override
    public String toString() {
        return "OtpVerifyResponse(authToken=" + this.authToken + ')';
    }

    @Override
    public int hashCode() {
        return this.authToken.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof OtpVerifyResponse)) {
            return false;
        } else {
            OtpVerifyResponse that = (OtpVerifyResponse) other;
            // Two responses are equal when their tokens match, and a null token equals only
            // another null token.
            return Intrinsics.areEqual(this.authToken, that.authToken);
        }
    }
}
