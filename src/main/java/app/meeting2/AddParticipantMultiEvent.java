/*
 * Meeting event for the addParticipantMultiEvent action, whose payload is read as a JSON array of
 * participants.
 */
package app.meeting2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Objects;

public final class AddParticipantMultiEvent extends MeetingEvent {
    // True when the first participant in the payload has the given extension.
    public final boolean matchesExtension(String extension) {
        // Any failure, such as a null or non-array payload, an empty array, a non-object element
        // or a missing extension, lands in the catch and leaves this false.
        boolean matches = false;
        try {
            JsonElement payload = getPayload();
            JsonObject payloadJson = payload.getAsJsonArray().get(0).getAsJsonObject();
            String payloadExt = payloadJson.get("extension").getAsString();
            matches = Objects.equals(payloadExt, extension);
        } catch (Exception ignored) {
        }
        return matches;
    }

    protected AddParticipantMultiEvent() {
        super(null, null);
    }
}
