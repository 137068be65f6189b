/*
 * Holds a custom status code and message under the Gson keys sc and sm, and only the message can
 * change after construction. equals and hashCode cover both fields. Objects.equals and
 * Objects.hash accept a null message, so two instances with the same code and null messages are
 * equal.
 */
package app.presence;

import java.util.Objects;

public class ExtensionCustomStatus {
    @com.google.gson.annotations.SerializedName("sc")
    private int statusCode;

    @com.google.gson.annotations.SerializedName("sm")
    private String statusMessage;

    public ExtensionCustomStatus(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Changing the message changes equals and hashCode, so an instance held as a hash key must not
     * be changed.
     */
    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExtensionCustomStatus that = (ExtensionCustomStatus) o;
        return statusCode == that.statusCode && Objects.equals(statusMessage, that.statusMessage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(statusCode, statusMessage);
    }

    @Override
    public String toString() {
        return "ExtensionPresenceCustomStatus{" +
                "statusCode=" + statusCode +
                ", statusMessage='" + statusMessage + '\'' +
                '}';
    }
}
