/*
 * Holds one page of meetings decoded from JSON: the "data" list plus a pagination object, and
 * equality and hashing compare both by value.
 */
package app.meeting4;

import kotlin.jvm.internal.Intrinsics;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public final class MeetingList {

    @SerializedName("data")
    private List<Meeting> data;

    @SerializedName("pagination")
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
        // Delegates to List.equals, so two pages match only if their Meeting entries are equal in
        // the same order.
        if (!Intrinsics.areEqual(this.data, meetingList.data)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pagination, meetingList.pagination)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Both parts may be null and then add 0, so a page with neither set hashes to 0.
        result = 31 * result + (this.data == null ? 0 : this.data.hashCode());
        result = 31 * result + (this.pagination == null ? 0 : this.pagination.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MeetingList(data=" + this.data + ", pagination=" + this.pagination + ')';
    }
}
