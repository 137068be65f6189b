/*
 * Requests deletion of the meeting whose id Gson writes under "id".
 */
package meetingrequest;

import com.google.gson.annotations.SerializedName;

public final class DeleteRequest extends ActionMessage {
    @SerializedName("id")
    private final String meetingId;

    public DeleteRequest(String id) {
        super("delete");

        meetingId = id;
    }
}
