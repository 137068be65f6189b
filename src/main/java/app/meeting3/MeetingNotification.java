package app.meeting3;

import com.google.gson.annotations.SerializedName;

/**
 * What a meeting invitation notification shows: the meeting, its title and UTC start time
 * ("yyyy-MM-dd HH:mm:ss"), the extension that invites and the description. The keys are those of
 * a meeting as the meeting server sends it, so a meeting push parses into it too.
 */
public final class MeetingNotification {
    @SerializedName("id")
    private final String meetingId;
    @SerializedName("name")
    private final String title;
    @SerializedName("utc_date_time")
    private final String startTime;
    @SerializedName("host_extension")
    private final String from;
    @SerializedName("description")
    private final String description;

    public MeetingNotification(String meetingId, String title, String startTime, String from, String description) {
        this.meetingId = meetingId;
        this.title = title;
        this.startTime = startTime;
        this.from = from;
        this.description = description;
    }

    public final String getMeetingId() {
        return meetingId;
    }

    public final String getTitle() {
        return title;
    }

    public final String getStartTime() {
        return startTime;
    }

    public final String getFrom() {
        return from;
    }

    public final String getDescription() {
        return description;
    }
}
