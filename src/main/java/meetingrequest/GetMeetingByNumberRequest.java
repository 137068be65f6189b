/*
 * Looks up a meeting by its number, optionally scoped to an email, with value equality over those
 * two fields.
 */
package meetingrequest;

import com.google.gson.annotations.SerializedName;
import java.util.Objects;

public final class GetMeetingByNumberRequest extends ActionMessage {
    @SerializedName("number")
    private final String number;

    @SerializedName("email")
    private final String email;

    public GetMeetingByNumberRequest(String number, String email) {
        super("getByNumber");
        this.number = number;
        this.email = email;
    }

    /**
     * Compares number and email with null-tolerant checks; state held in ActionMessage is not
     * compared.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof GetMeetingByNumberRequest)) return false;

        final GetMeetingByNumberRequest that = (GetMeetingByNumberRequest) other;
        if (!Objects.equals(this.number, that.number)) return false;
        if (!Objects.equals(this.email, that.email)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // number must be non-null, while a null email contributes 0; for example, number "1" (hash
        // 49) with no email gives 31*49 = 1519.
        int result = number.hashCode();
        result = 31 * result + ((email == null) ? 0 : email.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "GetMeetingByNumberRequest(number=" + number + ", email=" + email + ")";
    }
}
