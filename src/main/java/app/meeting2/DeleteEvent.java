/*
 * Subtype for the deleteEvent action; Gson fills the inherited id and payload.
 */
package app.meeting2;

public final class DeleteEvent extends MeetingEvent {
    protected DeleteEvent() {
        super(null, null);
    }
}
