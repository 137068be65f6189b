/*
 * Subtype for endEvent; its public constructor takes an id and sets no payload.
 */
package app.meeting2;

public final class EndEvent extends MeetingEvent {
    public EndEvent(String id) {
        super(id, null);
    }
}
