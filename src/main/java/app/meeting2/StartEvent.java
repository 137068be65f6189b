/*
 * Subtype for the startEvent action; Gson fills the inherited id and payload.
 */
package app.meeting2;

public final class StartEvent extends MeetingEvent {
    protected StartEvent() {
        super(null, null);
    }
}
