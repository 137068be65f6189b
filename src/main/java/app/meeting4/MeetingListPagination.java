package app.meeting4;

import iq.n;
import pn.c_2;

/**
 * Previous and next values of a meeting list page. Either one may be null, because hashCode guards
 * both.
 */
public final class MeetingListPagination {

    @c_2("previous")
    private String previous;


    @c_2("next")
    private String next;


    public final String getNext() {
        return next;
    }

    public final String getPrevious() {
        return previous;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MeetingListPagination)) {
            return false;
        }
        MeetingListPagination pagination = (MeetingListPagination) other;
        if (!n.b(this.previous, pagination.previous)) {
            return false;
        }
        if (!n.b(this.next, pagination.next)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // For example, previous null and next with hash h give 31·0 + h = h. Swapping the two
        // values generally changes the hash.
        int result = 0;
        result = 31 * result + (this.previous == null ? 0 : this.previous.hashCode());
        result = 31 * result + (this.next == null ? 0 : this.next.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MeetingListPagination(previous=" + this.previous + ", next=" + this.next + ')';
    }
}
