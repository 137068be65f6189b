package app.meeting.request;

/**
 * Base of the bodies that the meeting requests carry (a meeting to create, the login secret).
 */
public abstract class BaseRequest {
}
