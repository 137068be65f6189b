/*
 * Holds a missed-call push notification that Gson fills from the JSON keys event, from, id,
 * remote_name and type. Lombok getters and two alias methods expose the caller. Hand-written
 * equals, hashCode and toString cover all five fields.
 */
package app.drawer;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import lombok.Getter;

/*
Class used to receive information about missed call push notification.
 */
public final class MissedCallNotification {
    @SerializedName("event")
    private String event;

    @SerializedName("from")
    @Getter
    private String from;

    @SerializedName("id")
    private String id;

    @SerializedName("remote_name")
    @Getter
    private String remoteName;

    @SerializedName("type")
    @Getter
    private int type;

    /** The caller's number, as the notification code reads it. */
    public String getNumber() {
        // Same value that the Lombok-generated getFrom() returns.
        return from;
    }

    /** The caller's name as the PBX gives it. */
    public String getName() {
        // Same value that the Lombok-generated getRemoteName() returns.
        return remoteName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MissedCallNotification)) {
            return false;
        }
        MissedCallNotification other = (MissedCallNotification) o;
        // Compares every field, including event and id, which have no getters; Objects.equals
        // treats two nulls as equal.
        return Objects.equals(event, other.event)
                && Objects.equals(from, other.from)
                && Objects.equals(id, other.id)
                && Objects.equals(remoteName, other.remoteName)
                && type == other.type;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 and counts nulls as 0, so with every string null and
        // type 2 the result is 2.
        return (((Objects.hashCode(event) * 31 + Objects.hashCode(from)) * 31 + Objects.hashCode(id)) * 31
                + Objects.hashCode(remoteName)) * 31
                + Integer.hashCode(type);
    }

    @Override
    public String toString() {
        return "MissedCallNotification(event=" + event + ", from=" + from + ", id=" + id + ", remoteName="
                + remoteName + ", type=" + type + ")";
    }
}
