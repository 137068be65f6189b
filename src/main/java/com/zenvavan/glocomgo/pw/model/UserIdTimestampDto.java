package com.zenvavan.glocomgo.pw.model;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one user id with a timestamp, used as an entry in Reaction's user list. It has value
 * equality over both fields.
 */
public final class UserIdTimestampDto {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("timestamp")
    private long timestamp;

    public UserIdTimestampDto() {
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final String getUserId() {
        return userId;
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder("UserIdTimestampDto(");
        sb.append("userId=").append(userId);
        sb.append(", timestamp=").append(timestamp);
        sb.append(")");
        return sb.toString();
    }

    public int hashCode() {
        // Combines the id hash with the timestamp hash. For example, user "a" (hash 97) with
        // timestamp 5 gives 31*97+5 = 3012.
        int result = userId.hashCode();
        result = 31 * result + Long.hashCode(timestamp);
        return result;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UserIdTimestampDto)) {
            return false;
        } else {
            UserIdTimestampDto it = (UserIdTimestampDto)other;
            // Compares ids null-safely first, then timestamps, so both must match.
            if (!Intrinsics.areEqual(this.userId, it.userId)) {
                return false;
            } else {
                return this.timestamp == it.timestamp;
            }
        }
    }
}
