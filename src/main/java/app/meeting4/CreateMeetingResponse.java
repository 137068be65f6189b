package app.meeting4;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to "create": the new meeting's id, number and join link, or only an error.
 */
public final class CreateMeetingResponse extends BaseModel {
    @SerializedName("id")
    private String meetingId;
    @SerializedName("number")
    private String meetingNumber;
    @SerializedName("join_link")
    private String joinUrl;

    public final String getMeetingId() {
        return meetingId;
    }

    public final String getMeetingNumber() {
        return meetingNumber;
    }

    public final String getJoinUrl() {
        return joinUrl;
    }

    @Override
    public String toString() {
        return "CreateMeetingResponse(meetingId=" + meetingId + ", joinUrl=" + joinUrl + ", error=" + getError() + ")";
    }
}
