/*
 * Holds one meeting decoded by Gson from the meeting server's JSON. Gson fills each private field
 * by reflection from the key named in its SerializedName, and each getter returns that field as it
 * is, with no setters or other logic. The numeric fields are boxed Integer, so a key missing from
 * a reply stays null rather than reading as 0, and callers must check before unboxing.
 */
package app.meeting4;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A meeting as the meeting server sends it (get, list, create, start and end replies, and the
 * payload of meeting events). Times are UTC text "yyyy-MM-dd HH:mm:ss".
 */
public final class Meeting {
    /**
     * id and meeting_id are separate keys in the JSON, and the class never derives one from the
     * other.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("meeting_id")
    private String meetingId;
    @SerializedName("number")
    private String number;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("status")
    private Integer status;
    /**
     * The Java name differs from the JSON key is_public. Renaming the field is harmless, but
     * changing the annotation's text stops the value from being decoded.
     */
    @SerializedName("is_public")
    private Integer visibility;
    @SerializedName("duration")
    private Integer duration;
    @SerializedName("utc_date_time")
    private String utcDateTime;
    /**
     * utc_end_time and the following utc_end_date_time are distinct keys, each read on its own,
     * and either can be null while the other is set.
     */
    @SerializedName("utc_end_time")
    private String utcEndTime;
    @SerializedName("utc_end_date_time")
    private String utcEndDateTime;
    @SerializedName("recurrence")
    private String recurrence;
    @SerializedName("host_extension")
    private String hostExtension;
    @SerializedName("join_link")
    private String joinLink;
    @SerializedName("participant_count")
    private Integer participantCount;
    /**
     * Null when the reply has no co_organizers key; the getter hands out this same list object, so
     * a change made by a caller changes the meeting.
     */
    @SerializedName("co_organizers")
    private List<String> coOrganizers;

    public final String getId() {
        return id;
    }

    public final String getMeetingId() {
        return meetingId;
    }

    public final String getNumber() {
        return number;
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    public final Integer getStatus() {
        return status;
    }

    /**
     * 1 for a public meeting, 0 for a private one.
     */
    public final Integer getVisibility() {
        return visibility;
    }

    public final Integer getDuration() {
        return duration;
    }

    public final String getUtcDateTime() {
        return utcDateTime;
    }

    public final String getUtcEndTime() {
        return utcEndTime;
    }

    public final String getUtcEndDateTime() {
        return utcEndDateTime;
    }

    public final String getRecurrence() {
        return recurrence;
    }

    public final String getHostExtension() {
        return hostExtension;
    }

    public final String getJoinLink() {
        return joinLink;
    }

    public final Integer getParticipantCount() {
        return participantCount;
    }

    public final List<String> getCoOrganizers() {
        return coOrganizers;
    }

    @Override
    public String toString() {
        // Prints only id, number, name and status; the description, times, join link and
        // co-organizers are left out.
        return "Meeting(id=" + id + ", number=" + number + ", name=" + name + ", status=" + status + ")";
    }
}
