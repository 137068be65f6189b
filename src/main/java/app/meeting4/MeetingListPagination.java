/*
 * Holds the previous and next values sent with a meeting list page under the keys "previous" and
 * "next", compared and hashed by value.
 */
package app.meeting4;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public final class MeetingListPagination {

    @SerializedName("previous")
    private String previous;


    @SerializedName("next")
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
        // A null value equals only another null, so a page with no next link differs from one
        // whose next is an empty string.
        if (!Intrinsics.areEqual(this.previous, pagination.previous)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.next, pagination.next)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Order matters: previous null with next "a" gives 97, while previous "a" with next null
        // gives 31 × 97 = 3007.
        result = 31 * result + (this.previous == null ? 0 : this.previous.hashCode());
        result = 31 * result + (this.next == null ? 0 : this.next.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MeetingListPagination(previous=" + this.previous + ", next=" + this.next + ')';
    }
}
