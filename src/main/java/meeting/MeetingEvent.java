package meeting;

import com.google.gson.annotations.SerializedName;

/**
 * The payload of a "meeting" push: who invites to which meeting, its title, description and
 * start time ("yyyy-MM-dd HH:mm:ss", UTC).
 */
public class MeetingEvent {
    @SerializedName("from")
    private String from;
    @SerializedName("meeting_id")
    private String meetingId;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("start_time")
    private String startTime;

    public String getFrom() {
        return from;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStartTime() {
        return startTime;
    }
}
