/*
 * Holds one page of meeting messages decoded from JSON; only the data list has a getter, and the
 * pagination object is stored but not exposed.
 */
package app.meeting4;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public final class MeetingMessageList {
    @SerializedName("pagination")
    private MeetingMessagePagination pagination;

    @SerializedName("data")
    private List<MeetingMessageData> data;

    public final List<MeetingMessageData> getData() {
        return data;
    }
}
