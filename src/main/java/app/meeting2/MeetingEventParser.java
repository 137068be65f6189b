/*
 * Parses a meeting event message in two passes. The first pass reads it into a generic JsonObject
 * to get its action string. The second pass reads it again into the subtype that action names.
 */
package app.meeting2;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class MeetingEventParser {
    public final MeetingEvent parseEvent(Gson gson, String jsonString) {
        JsonObject jsonObject = null;
        try {
            jsonObject = gson.fromJson(jsonString, JsonObject.class);
        } catch (JsonSyntaxException e) {
        }
        JsonElement actionElement;
        String action;
        if (jsonObject != null && (actionElement = jsonObject.get("action")) != null) {
            action = actionElement.getAsString();
        } else {
            action = null;
        }
        // No object, no action key, or an empty action all return null rather than an event.
        if (action == null || action.length() == 0) {
            return null;
        }
        switch (action) {
            case "createEvent":
                return gson.fromJson(jsonString, CreateEvent.class);
            case "inviteEvent":
                return gson.fromJson(jsonString, InviteEvent.class);
            case "startEvent":
                return gson.fromJson(jsonString, StartEvent.class);
            case "deleteEvent":
                return gson.fromJson(jsonString, DeleteEvent.class);
            case "addParticipantMultiEvent":
                return gson.fromJson(jsonString, AddParticipantMultiEvent.class);
            case "endEvent":
                return gson.fromJson(jsonString, EndEvent.class);
            case "deleteParticipantEvent":
                return gson.fromJson(jsonString, DeleteParticipantEvent.class);
            // An unknown action still yields a base MeetingEvent with id and payload, so callers
            // can receive the base type as well as the subtypes.
            default:
                return gson.fromJson(jsonString, MeetingEvent.class);
        }
    }
}
