/*
 * Routes chat events nested inside an outer event and keeps such events as a message id plus their
 * raw JSON. The static route reads raw_event and message_id, picks a handler by the inner event
 * name, and runs its handle method on the background executor, so handlers never run on the
 * caller's thread. Unknown or unnamed inner events are dropped.
 */
package com.zenvavan.glocomgo.pw.events;

import com.google.gson.JsonObject;
import com.zenvavan.glocomgo.App;

import com.google.gson.annotations.SerializedName;

/**
 * A wrapper for unfinished or unknown events
 */
public class UnhandledChatEvent {

    @SerializedName("message_id")
    public String messageId;


    @SerializedName("raw_event")
    public JsonObject rawEvent;





    /**
     * The fields are public and are used as given.
     */
    public UnhandledChatEvent(String messageId, JsonObject rawEvent) {
        this.messageId = messageId;
        this.rawEvent = rawEvent;
    }


    private static void dispatch(EventHandler handler, String messageId, JsonObject payload) {
        handler.handle(messageId, payload);
    }

    /**
     * Does nothing unless both keys exist; raw_event must be a JSON object or getAsJsonObject
     * throws.
     */
    public static void route(JsonObject outerEvent) {
        if (outerEvent.has("raw_event") && outerEvent.has("message_id")) {
            JsonObject rawEvent = outerEvent.get("raw_event").getAsJsonObject();

            final String messageId = outerEvent.get("message_id").getAsString();

            // An inner event without a name is ignored without error.
            if (!rawEvent.has("event")) {
                return;
            }

            String event = rawEvent.get("event").getAsString();

            EventHandler handler = null;

            // Each accepted name gets a new handler instance, so no state carries over between
            // events; other names leave handler null and nothing runs.
            switch (event) {
                case "message_pinned":
                    handler = new MessagePinnedEvent();
                    break;
                case "message_unpinned":
                    handler = new MessageUnpinnedEvent();
                    break;
                case "group_icon_updated":
                    handler = new GroupIconUpdatedEvent();
                    break;
                case "participant_kicked":
                    handler = new ParticipantKickedEvent();
                    break;
                case "group_transformed":
                    handler = new TransformGroupEvent();
                    break;
                default:
                    // no op
            }

            if (handler != null) {
                // handler is assigned more than once, so the lambda needs this effectively final
                // copy.
                EventHandler finalHandler = handler;
                final JsonObject finalRawEvent = rawEvent;
                // The handler receives the inner object, not the outer one, with the outer message
                // id.
                App.getInstance().getExecutorProvider().getBackgroundExecutor().execute(() -> dispatch(finalHandler, messageId, finalRawEvent));
            }
        }

    }

    /**
     * Stores the raw event whole under raw_event next to the message id, so route can later read
     * the same two keys back from this body.
     */
    public String toJson() {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("event", "unhandled_chat_event");

        jsonObject.addProperty("message_id", messageId);

        jsonObject.add("raw_event", rawEvent);

        String serialized = App.getInstance().jsonMapper.toJson(jsonObject);

        return serialized;

    }

    /**
     * The JSON body stored on the event message (see toJson).
     */
    public String getPayload() {
        return toJson();
    }
}
