/*
 * Ends the meeting whose id is serialized under "id", using the "end" action.
 */
package meetingrequest;

import com.google.gson.annotations.SerializedName;

public final class EndRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    public EndRequest(String id) {
        super("end");
        meetingId = id;
    }
}
