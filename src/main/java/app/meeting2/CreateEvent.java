/*
 * Subtype for the createEvent action; Gson fills the inherited id and payload.
 */
package app.meeting2;

public final class CreateEvent extends MeetingEvent {
    protected CreateEvent() {
        super(null, null);
    }
}
