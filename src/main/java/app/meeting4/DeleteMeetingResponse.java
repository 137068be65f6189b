package app.meeting4;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to "delete": how many meetings were deleted (0 with an error).
 */
public final class DeleteMeetingResponse extends BaseModel {
    @SerializedName("deleted")
    private int deleted;

    public final int getDeleted() {
        return deleted;
    }
}
