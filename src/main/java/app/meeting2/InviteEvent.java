/*
 * Subtype for the inviteEvent action; Gson fills the inherited id and payload.
 */
package app.meeting2;

public final class InviteEvent extends MeetingEvent {
    protected InviteEvent() {
        super(null, null);
    }
}
