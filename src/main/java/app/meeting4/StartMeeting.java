/*
 * Holds a meeting's id, UTC start time and status, which Gson reads from the JSON keys id,
 * utc_started_at_time and status. Equality and hashing cover all three fields.
 */
package app.meeting4;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class StartMeeting extends BaseModel {

    @SerializedName("id")
    private String meetingId;
    @SerializedName("utc_started_at_time")
    private String utcStartTime;
    @SerializedName("status")
    private Integer status;

    public final String getMeetingId() {
        return meetingId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof StartMeeting)) return false;
        StartMeeting that = (StartMeeting) other;
        // areEqual is null-safe: two nulls match, and otherwise equals decides.
        if (!Intrinsics.areEqual(this.meetingId, that.meetingId)) return false;
        if (!Intrinsics.areEqual(this.utcStartTime, that.utcStartTime)) return false;
        if (!Intrinsics.areEqual(this.status, that.status)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        String string = this.meetingId;
        // A null field adds 0 to the 31-multiplier fold; for example, meetingId "a" (hash 97) with
        // the rest null gives 97, then 3007, then 93217.
        int result = (string != null ? string.hashCode() : 0);
        string = this.utcStartTime;
        result = (31 * result) + (string != null ? string.hashCode() : 0);
        Integer integer = this.status;
        result = (31 * result) + (integer != null ? integer.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        return "StartMeeting(meetingId=" + this.meetingId + ", utcStartTime=" + this.utcStartTime
                + ", status=" + this.status + ")";
    }
}
