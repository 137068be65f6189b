package app.meeting4;

import java.util.List;
import pn.c_2;

/**
 * One page of meeting messages. Only data has an accessor, and pagination has none.
 */
public final class MeetingMessageList {
    @c_2("pagination")
    private MeetingMessagePagination pagination;

    @c_2("data")
    private List<MeetingMessageData> data;

    public final List<MeetingMessageData> getData() {
        return data;
    }
}
