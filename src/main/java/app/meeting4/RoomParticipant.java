package app.meeting4;

import com.google.gson.annotations.SerializedName;

/**
 * A participant who was in a meeting's room (reply to "getParticipantHistory"), as the sender of
 * the room's chat messages is named by uuid.
 */
public final class RoomParticipant {
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("extension")
    private String extension;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private String avatar;

    public final String getUuid() {
        return uuid;
    }

    public final String getExtension() {
        return extension;
    }

    public final String getName() {
        return name;
    }

    public final String getAvatar() {
        return avatar;
    }

    @Override
    public String toString() {
        return "RoomParticipant(uuid=" + uuid + ", extension=" + extension + ", name=" + name + ")";
    }
}
