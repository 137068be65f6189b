/*
 * Base meeting event. Gson maps the JSON keys id and payload into these final fields, and the
 * payload stays a raw JsonElement that subtypes read as needed.
 */
package app.meeting2;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class MeetingEvent {
    @SerializedName("id")
    private final String meetingId;
    @SerializedName("payload")
    private final JsonElement payload;

    public MeetingEvent(String meetingId, JsonElement payload) {
        this.meetingId = meetingId;
        this.payload = payload;
    }

    public final String getMeetingId() {
        return this.meetingId;
    }

    public final JsonElement getPayload() {
        return this.payload;
    }
}
