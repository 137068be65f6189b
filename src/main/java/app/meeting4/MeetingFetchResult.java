package app.meeting4;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to "end": the meeting that was ended, of which the id is read, or only an error.
 */
public final class MeetingFetchResult extends BaseModel {
    @SerializedName("id")
    private String meetingId;

    public final String getMeetingId() {
        return meetingId;
    }

    @Override
    public String toString() {
        return "MeetingFetchResult(meetingId=" + meetingId + ", error=" + getError() + ")";
    }
}
