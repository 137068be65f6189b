/*
 * Request body item that pairs a role with a participant's extension and email, serialized by
 * Gson, with value-based equality.
 */
package app.meeting.request;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class UpdateParticipantMultiPayload {
    /**
     * Primitive int, so the role is always serialized as a number and is never null.
     */
    @SerializedName("role")
    private final int role;
    @SerializedName("extension")
    private final String extension;
    @SerializedName("email")
    private final String email;

    public UpdateParticipantMultiPayload(int role, String extension, String email) {
        this.role = role;
        this.extension = extension;
        this.email = email;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UpdateParticipantMultiPayload)) {
            return false;
        }
        UpdateParticipantMultiPayload other = (UpdateParticipantMultiPayload) o;
        // Role is compared with == as a primitive; extension and email are compared null-safely.
        return role == other.role
                && Objects.equals(extension, other.extension)
                && Objects.equals(email, other.email);
    }

    @Override
    public int hashCode() {
        // Starts from the role's own hash: role 1 with extension and email both null gives 1 × 31
        // × 31 = 961.
        int result = Integer.hashCode(role);
        result = result * 31 + (extension == null ? 0 : extension.hashCode());
        result = result * 31 + (email == null ? 0 : email.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "UpdateParticipantMultiPayload(role=" + role + ", extension=" + extension + ", email=" + email + ")";
    }
}
