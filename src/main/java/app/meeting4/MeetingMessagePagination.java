package app.meeting4;

import pn.c_2;

public final class MeetingMessagePagination {
    /**
     * The key here is "prev", not "previous" as in MeetingListPagination.
     */
    @c_2("prev")
    private String prev;

    @c_2("next")
    private String next;
}
