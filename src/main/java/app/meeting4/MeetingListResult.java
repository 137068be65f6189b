package app.meeting4;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to "getCalendarURI": the address of the user's meeting calendar (iCal).
 */
public final class MeetingListResult extends BaseModel {
    @SerializedName("uri")
    private String calendarUri;

    public final String getCalendarUri() {
        return calendarUri;
    }

    @Override
    public String toString() {
        return "MeetingListResult(calendarUri=" + calendarUri + ", error=" + getError() + ")";
    }
}
