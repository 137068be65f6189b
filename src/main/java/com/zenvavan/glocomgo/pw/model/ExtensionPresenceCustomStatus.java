/*
 * Holds a status code and an optional message, using the same sc and sm JSON keys as
 * ExtensionPresence. Only the message can change after construction. Equality and hashing use both
 * fields and allow a null message.
 */
package com.zenvavan.glocomgo.pw.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ExtensionPresenceCustomStatus {

    @SerializedName("sc")
    private int statusCode;
    @SerializedName("sm")
    private String statusMessage;

    public ExtensionPresenceCustomStatus(int statusCode, String statusMessage) {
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
     * Changing the message changes equals and hashCode, so an instance stored as a hash key should
     * not be changed this way.
     */
    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExtensionPresenceCustomStatus that = (ExtensionPresenceCustomStatus) o;
        return statusCode == that.statusCode &&
                Objects.equals(statusMessage, that.statusMessage);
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
