package app.drawer;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

/*
Class used to receive information about a push notification event and its sender.
 */
public final class CallEventInfo {

    /**
     * Gson fills this from the notification data. Event has no getter, so only from is readable
     * outside this class.
     */
    @SerializedName("event")
    private String event;

    @SerializedName("from")
    @Getter
    private String from;
}
