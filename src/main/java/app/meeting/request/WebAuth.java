/*
 * Request body carrying an email and a password as Gson fields, built on BaseRequest, with
 * value-based equals, hashCode and toString.
 */
package app.meeting.request;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class WebAuth extends BaseRequest {
    @SerializedName("email")
    private final String email;
    @SerializedName("password")
    private final String password;

    public WebAuth(String email, String password) {
        super();
        this.email = email;
        this.password = password;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WebAuth)) {
            return false;
        }
        WebAuth other = (WebAuth) o;
        // Two WebAuth objects are equal when both email and password match; BaseRequest state is
        // not compared.
        return Objects.equals(email, other.email) && Objects.equals(password, other.password);
    }

    @Override
    public int hashCode() {
        // Example: email "a" (hash 97) and password "b" (hash 98) give 97 × 31 + 98 = 3105.
        return email.hashCode() * 31 + password.hashCode();
    }

    @Override
    public String toString() {
        return "WebAuth(email=" + email + ", password=" + password + ")";
    }
}
