package app.chat.response;

import com.zenvavan.glocomgo.pw.model.PwResponse;
import iq.n;
import pn.c_2;

public final class OtpVerifyResponse extends PwResponse {

    public final String getAuthToken() {
        return this.authToken;
    }

    @c_2(value = "auth_token")
    private String authToken;

    @Override
    public String toString() {
        return "OtpVerifyResponse(authToken=" + this.authToken + ')';
    }

    @Override
    public int hashCode() {
        // authToken must be non-null here; a null value throws NullPointerException.
        return this.authToken.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof OtpVerifyResponse)) {
            return false;
        } else {
            // Equality depends on authToken alone.
            OtpVerifyResponse that = (OtpVerifyResponse) other;
            return n.b(this.authToken, that.authToken);
        }
    }
}
