package com.zenvavan.glocomgo.pw.events;

import com.zenvavan.glocomgo.App;

import pn.c_2;

/**
 * A wrapper for unfinished or unknown events
 */
public class UnhandledChatEvent {

    @c_2("message_id")
    public String messageId;


    @c_2("raw_event")
    public on.n rawEvent;





    public UnhandledChatEvent(String messageId, on.n rawEvent) {
        this.messageId = messageId;
        this.rawEvent = rawEvent;
    }


    private static void dispatch(EventHandler handler, String messageId, on.n payload) {
        handler.handle(messageId, payload);
    }

    /**
     * Silently does nothing unless raw_event, message_id and an inner "event" are present and the
     * event name is one of the cases below.
     */
    public static void route(on.n outerEvent) {
        if (outerEvent.J("raw_event") && outerEvent.J("message_id")) {
            on.n rawEvent = outerEvent.H("raw_event").k();

            final String messageId = outerEvent.H("message_id").u();

            if (!rawEvent.J("event")) {
                return;
            }

            String event = rawEvent.H("event").u();

            EventHandler handler = null;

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
                // Unknown event names leave handler null, so nothing is dispatched.
                default:
                    // no op
            }

            if (handler != null) {
                // handler is reassigned in the switch, so the lambda needs a final copy.
                EventHandler finalHandler = handler;
                final on.n finalRawEvent = rawEvent;
                // A fresh handler instance per event runs on the background executor, off the
                // caller's thread.
                App.getInstance().getExecutorProvider().getBackgroundExecutor().execute(() -> dispatch(finalHandler, messageId, finalRawEvent));
            }
        }

    }

    /**
     * Writes event, message_id and the raw event together under the fixed event name
     * "unhandled_chat_event".
     */
    public String toJson() {
        on.n jsonObject = new on.n();

        jsonObject.D("event", "unhandled_chat_event");

        jsonObject.D("message_id", messageId);

        jsonObject.z("raw_event", rawEvent);

        String serialized = App.getInstance().jsonMapper.u(jsonObject);

        return serialized;

    }
}
