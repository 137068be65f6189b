/*
 * Wraps a CreateMeetingPayload in an ActionMessage under the action name "create".
 */
package meetingrequest;

import app.meeting.request.CreateMeetingPayload;

public final class CreateRequest extends ActionMessage {
    public CreateRequest(CreateMeetingPayload payload) {
        super("create", payload);
    }
}
