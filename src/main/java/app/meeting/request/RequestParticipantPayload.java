/*
 * One meeting participant as sent in request bodies: email, extension and role under Gson keys of
 * the same names, with getters and value-based equality.
 */
package app.meeting.request;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class RequestParticipantPayload {
    @SerializedName("email")
    private final String email;
    @SerializedName("extension")
    private final String extension;
    /**
     * Unlike the other two fields, role is not final, though nothing here reassigns it after
     * construction.
     */
    @SerializedName("role")
    private Integer role;

    public RequestParticipantPayload(String email, String extension, Integer role) {
        this.email = email;
        this.extension = extension;
        this.role = role;
    }

    public final String getEmail() {
        return email;
    }

    public final String getExtension() {
        return extension;
    }

    public final Integer getRole() {
        return role;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RequestParticipantPayload)) {
            return false;
        }
        RequestParticipantPayload other = (RequestParticipantPayload) o;
        // Null-safe comparison of all three fields, so two payloads with null email and the same
        // extension and role are equal.
        return Objects.equals(email, other.email)
                && Objects.equals(extension, other.extension)
                && Objects.equals(role, other.role);
    }

    @Override
    public int hashCode() {
        // 31-based fold with nulls as 0: email null, extension "1" (hash 49) and role 2 give 49 ×
        // 31 + 2 = 1521.
        int result = email == null ? 0 : email.hashCode();
        result = result * 31 + (extension == null ? 0 : extension.hashCode());
        result = result * 31 + (role == null ? 0 : role.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "RequestParticipantPayload(email=" + email + ", extension=" + extension + ", role=" + role + ")";
    }
}
