/*
 * Holds one fetched SMS event as its id plus the raw JSON text, and turns that text into a typed
 * BaseSMSEvent on demand. parseEvent reads the JSON's event field to choose the subclass for
 * received, sent, delivered or failed events, stores the result and reports whether it exists and
 * is valid. getEvent returns whatever the last parseEvent stored, which is null before any call.
 * Equality and hashing use only the id and the raw text, never the parsed event.
 */
package com.zenvavan.glocomgo.pw.model;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.events.SMSDeliveredEvent;
import com.zenvavan.glocomgo.pw.events.SMSFailedEvent;
import com.zenvavan.glocomgo.pw.events.SMSReceivedEvent;
import com.zenvavan.glocomgo.pw.events.SMSSentEvent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * This is the data structure in which raw fetched sms events are stored.
 */
public final class RawFetchedSMSEvent {

    @SerializedName("id")
    private final int eventId;
    @SerializedName("data")
    private final String rawEvent;
    /**
     * Set only by parseEvent and left out of equals and hashCode.
     */
    private BaseSMSEvent event;

    /**
     * Id 0 and null data, for which parseEvent stores null and returns false.
     */
    public RawFetchedSMSEvent() {
        this(0, null);
    }

    public RawFetchedSMSEvent(int eventId, String rawEvent) {
        this.eventId = eventId;
        this.rawEvent = rawEvent;
    }

    public BaseSMSEvent getEvent() {
        return event;
    }

    public int getEventId() {
        return eventId;
    }

    public boolean parseEvent() {
        if (rawEvent != null) {
            // Parses the text twice: first as a generic object only to read event, then again into
            // the chosen subclass. A missing event key leaves the type null.
            JsonElement eventElement = App.getInstance().GSON.fromJson(rawEvent, JsonObject.class).get("event");
            String eventType = eventElement != null ? eventElement.getAsString() : null;
            if (eventType != null) {
                switch (eventType) {
                    case "event_sms_received":
                        event = App
                                .getInstance()
                                .GSON
                                .fromJson(rawEvent, SMSReceivedEvent.class);
                        break;

                    case "event_sms_sent":
                        event = App
                                .getInstance()
                                .GSON
                                .fromJson(rawEvent, SMSSentEvent.class);
                        break;

                    case "event_sms_delivered":
                        event = App
                                .getInstance()
                                .GSON
                                .fromJson(rawEvent, SMSDeliveredEvent.class);
                        break;

                    case "event_sms_failed":
                        event = App
                                .getInstance()
                                .GSON
                                .fromJson(rawEvent, SMSFailedEvent.class);
                        break;

                    // Unknown event types clear any event stored by an earlier call.
                    default:
                        event = null;
                        break;
                }
            } else {
                event = null;
            }
        } else {
            event = null;
        }
        // True only for a recognized type whose own isEventValid agrees. When this is false, the
        // stored event may still be a parsed but invalid one.
        return event != null && event.isEventValid();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (other instanceof RawFetchedSMSEvent) {
            RawFetchedSMSEvent rawEv = (RawFetchedSMSEvent) other;
            // Intrinsics.areEqual is the Kotlin runtime's null-tolerant equality, so two null
            // texts count as equal.
            return (this.eventId == rawEv.eventId) && Intrinsics.areEqual(this.rawEvent, rawEv.rawEvent);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // A 31-based combination that uses 0 for null text and covers the same two fields as
        // equals.
        int result = eventId;
        result = 31 * result + (rawEvent != null ? rawEvent.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RawFetchedSMSEvent(id=" + eventId + ", rawEvent=" + rawEvent + ")";
    }
}
