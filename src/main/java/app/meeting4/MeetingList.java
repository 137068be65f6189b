package app.meeting4;

import iq.n;
import java.util.List;
import pn.c_2;

/**
 * One page of meetings together with its pagination values.
 */
public final class MeetingList {

    @c_2("data")
    private List<Meeting> data;

    @c_2("pagination")
    private MeetingListPagination pagination;


    public final List<Meeting> getData() {
        return data;
    }

    public final MeetingListPagination getPagination() {
        return pagination;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MeetingList)) {
            return false;
        }
        MeetingList meetingList = (MeetingList) other;
        if (!n.b(this.data, meetingList.data)) {
            return false;
        }
        if (!n.b(this.pagination, meetingList.pagination)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds data and then pagination into the hash, starting at 0. A null part adds 0, so with
        // both parts null the hash is 0.
        int result = 0;
        result = 31 * result + (this.data == null ? 0 : this.data.hashCode());
        result = 31 * result + (this.pagination == null ? 0 : this.pagination.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MeetingList(data=" + this.data + ", pagination=" + this.pagination + ')';
    }
}
