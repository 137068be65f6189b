/*
 * Routes a raw JSON message to a typed request. The text is first read as a generic JSON object to
 * pick out action and action_id. It is then parsed a second time into the class that the action
 * selects, or the method returns null when nothing applies.
 */
package app.action;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import kotlin.jvm.internal.Intrinsics;

public final class ActionParser {
    public final ActionRequest parseAction(Gson gson, String jsonString) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        JsonObject jsonObject = null;
        try {
            jsonObject = gson.fromJson(jsonString, JsonObject.class);
        } catch (JsonSyntaxException e) {
            // not a JSON object; treated as a message without an action
        }
        // A missing key or an unparsable message leaves these values null, and the checks below
        // then turn that into a null result.
        JsonElement actionElement = jsonObject != null ? jsonObject.get("action") : null;
        String action = actionElement != null ? actionElement.getAsString() : null;
        JsonElement actionIdElement = jsonObject != null ? jsonObject.get("action_id") : null;
        String actionId = actionIdElement != null ? actionIdElement.getAsString() : null;
        if (action == null || action.length() == 0) {
            return null;
        }
        switch (action) {
            // Auth and nonce messages are typed whatever their action_id; for example
            // {"action":"ping","action_id":"7"} becomes a plain ActionRequest, while
            // {"action":"ping"} returns null.
            case "auth":
            case "api_token_auth":
                return gson.fromJson(jsonString, AuthResponse.class);
            case "get_nonce":
                return gson.fromJson(jsonString, WebAuthCipher.class);
            default:
                // other actions are only parsed when they carry an action id
                if (actionId != null && actionId.length() != 0) {
                    return gson.fromJson(jsonString, ActionRequest.class);
                }
                return null;
        }
    }
}
