/*
 * Outgoing action message that asks to join a meeting by number, carrying the number and an
 * optional email as Gson-serialized fields.
 */
package app.meeting.request;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import meetingrequest.ActionMessage;

/**
 * Message to join meeting by number.
 *
 * number: meeting number to call to
 * email: email field, optional
 */
public final class JoinMeetingByNumberRequest extends ActionMessage {
    @SerializedName("number")
    private final String number;
    @SerializedName("email")
    private final String email;

    public JoinMeetingByNumberRequest(String number, String email) {
        // Hands the fixed action name joinByNumber to ActionMessage before the fields are set.
        super("joinByNumber");
        this.number = number;
        this.email = email;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof JoinMeetingByNumberRequest)) {
            return false;
        }
        JoinMeetingByNumberRequest other = (JoinMeetingByNumberRequest) o;
        // Equality looks only at number and email; ActionMessage state is not compared.
        return Objects.equals(number, other.number) && Objects.equals(email, other.email);
    }

    @Override
    public int hashCode() {
        // A null email adds 0, so a null email gives the number's hash times 31.
        return number.hashCode() * 31 + (email == null ? 0 : email.hashCode());
    }

    @Override
    public String toString() {
        return "JoinMeetingByNumberRequest(number=" + number + ", email=" + email + ")";
    }
}
