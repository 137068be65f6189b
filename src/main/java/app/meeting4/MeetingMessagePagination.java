/*
 * Holds the prev and next values of a message page, read from the keys "prev" and "next".
 */
package app.meeting4;

import com.google.gson.annotations.SerializedName;

public final class MeetingMessagePagination {
    @SerializedName("prev")
    private String prev;

    @SerializedName("next")
    private String next;
}
